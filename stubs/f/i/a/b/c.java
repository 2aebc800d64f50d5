package f.i.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Stand-in for the shortened image loader: hands on to universal-image-loader's ImageLoader. */
public final class c {
    private final ImageLoader loader;

    private c(ImageLoader loader) {
        this.loader = loader;
    }

    public static c a() {
        return new c(ImageLoader.getInstance());
    }

    public void b(d_2 configuration) {
        loader.init(configuration.configuration);
    }
}
