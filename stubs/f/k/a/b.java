package f.k.a;

import java.util.EnumSet;
import java.util.Set;

/** Small image picker written from its callers: the image types it can pick. */
public enum b {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), WEBP("image/webp");

    final String mimeType;

    b(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<b> h() {
        return EnumSet.allOf(b.class);
    }
}
