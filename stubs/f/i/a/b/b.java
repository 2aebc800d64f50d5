package f.i.a.b;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/** Stand-in for the shortened display options and their builder: hands on to universal-image-loader's DisplayImageOptions. */
public final class b {
    final DisplayImageOptions options;

    private b(DisplayImageOptions options) {
        this.options = options;
    }

    public static final class b_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public b_2 F(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public b_2 D(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public b_2 E(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public b_2 C(boolean reset) {
            builder.resetViewBeforeLoading(reset);
            return this;
        }

        public b_2 y(int delayMillis) {
            builder.delayBeforeLoading(delayMillis);
            return this;
        }

        public b_2 v(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public b_2 w(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public b_2 x(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        public b_2 B(ImageScaleType scaleType) {
            builder.imageScaleType(scaleType);
            return this;
        }

        public b_2 t(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public b_2 z(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public b_2 A(Handler handler) {
            builder.handler(handler);
            return this;
        }

        public b u() {
            return new b(builder.build());
        }
    }
}
