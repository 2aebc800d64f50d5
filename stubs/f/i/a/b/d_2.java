package f.i.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Stand-in for the shortened image loader configuration: hands on to universal-image-loader's ImageLoaderConfiguration. */
public final class d_2 {
    final ImageLoaderConfiguration configuration;

    private d_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static d_2 a(Context context) {
        return new d_2(ImageLoaderConfiguration.createDefault(context));
    }
}
