/*
 * Runs the app's real startup path under Robolectric with native graphics: it registers the host
 * providers, lets Robolectric create the application, resolves the manifest's launcher intent and
 * builds that activity. The window is laid out at a fixed 480 by 800 pixels, drawn into a bitmap
 * and saved as a PNG. Every visible non-empty text is then written depth-first to a text file,
 * after the activity's class name.
 */
package com.welravia.galleryvault;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start command (see README): Android's way in, MyApp first, then the launcher activity the
 * manifest names, with the host providers (stubs/host) registered as Android would have them; what the screen shows goes to target/screen.png and target/screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        host.HostProviders.register();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName());
        // Null when the manifest declares no launcher activity; then only a note goes to the text
        // file and no PNG is written.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The paths are relative to the working directory, so the target directory must already
        // exist or the writer throws.
        try (PrintWriter texts = new PrintWriter("target/screen.txt")) {
            if (launch == null) {
                texts.println("No launcher activity in the manifest yet: " + app.getClass().getName() + " started alone.");
                return;
            }
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View root = activity.getWindow().getDecorView();
            // Measure and layout are forced explicitly so the drawing has a known size whatever
            // the device configuration.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            texts.println(launcher.getName());
            writeTexts(root, texts);
        }
    }

    private static void writeTexts(View view, PrintWriter out) {
        // An invisible or gone view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
