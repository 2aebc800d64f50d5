package f.i.a.b.f;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Stand-in for the shortened image scale types: hands on to universal-image-loader's ImageScaleType. */
public final class a {
    public static final ImageScaleType IN_SAMPLE_POWER_OF_2 = ImageScaleType.IN_SAMPLE_POWER_OF_2;

    private a() {
    }
}
