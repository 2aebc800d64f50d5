/*
 * Static bitmap helpers plus a process-wide night-mode flag. The flag decides whether the view
 * with id viewNightMode is shown. Screens call the one-argument applyNightMode when they build
 * their views, and the Activity form updates the flag and the current screen together.
 */
package com.welravia.galleryvault.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.welravia.galleryvaultnew.R;

public class BitmapUtils {

    /**
     * Shared by all screens in the process and not persisted here, so it starts as false in each
     * new process.
     */
    public static boolean nightModeEnabled;

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1 and get a 1x1 bitmap, because createBitmap
        // rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 1, height > 0 ? height : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel keeps its alpha and takes the color's RGB. For example, color 0xFF2196F3
            // on pixel 0x80FFFFFF gives 0x802196F3, so only the silhouette's hue changes.
            pixels[i] = (pixels[i] & 0xff000000) | (color & 0x00ffffff);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static void applyNightMode(View nightModeView) {
        nightModeView.setVisibility(nightModeEnabled ? View.VISIBLE : View.GONE);
    }

    public static void setupNightMode(View nightModeView) {
        applyNightMode(nightModeView);
    }

    public static void applyNightMode(Activity activity, boolean isNightMode) {
        nightModeEnabled = isNightMode;
        // Only this activity's view is updated. Other screens read the flag when they call
        // applyNightMode themselves.
        applyNightMode(activity.findViewById(R.id.viewNightMode));
    }
}
