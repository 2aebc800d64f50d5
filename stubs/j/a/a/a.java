package j.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Small blur overlay written from its callers: c(context) composes a blurred copy laid over a view group, b(group) removes it. */
public final class a {
    private static final Object OVERLAY = new Object();

    private a() {
    }

    public static a_2 c(Context context) {
        return new a_2(context);
    }

    public static void b(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i).getTag() == OVERLAY) {
                group.removeViewAt(i);
            }
        }
    }

    public static final class a_2 {
        private final Context context;
        private int radius;
        private int sampling = 1;

        private a_2(Context context) {
            this.context = context;
        }

        public a_2 d(int radius) {
            this.radius = radius;
            return this;
        }

        public a_2 e(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public void c(ViewGroup group) {
            int w = Math.max(1, group.getWidth() / sampling);
            int h = Math.max(1, group.getHeight() / sampling);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / sampling, 1f / sampling);
            group.draw(canvas);
            int[] pixels = new int[w * h];
            int[] line = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            blur(pixels, line, w, h, 1, w);
            blur(line, pixels, h, w, w, 1);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            ImageView overlay = new ImageView(context);
            overlay.setTag(OVERLAY);
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageBitmap(bitmap);
            group.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private void blur(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
            int div = 2 * radius + 1;
            for (int l = 0; l < lines; l++) {
                int base = l * lineStep;
                int[] sum = new int[4];
                for (int k = -radius; k <= radius; k++) {
                    add(sum, src[base + clamp(k, len) * step], 1);
                }
                for (int i = 0; i < len; i++) {
                    dst[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                    add(sum, src[base + clamp(i - radius, len) * step], -1);
                    add(sum, src[base + clamp(i + radius + 1, len) * step], 1);
                }
            }
        }

        private static int clamp(int i, int len) {
            return Math.max(0, Math.min(len - 1, i));
        }

        private static void add(int[] sum, int color, int sign) {
            sum[0] += sign * (color >>> 24);
            sum[1] += sign * ((color >> 16) & 255);
            sum[2] += sign * ((color >> 8) & 255);
            sum[3] += sign * (color & 255);
        }
    }
}
