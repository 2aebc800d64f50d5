/*
 * Builds a pick request whose only kept setting is the count from d; b sends it to the system's
 * image picker and asks for several images only when that count exceeds 1.
 */
package f.k.a;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import f.k.a.l.b.a;

import java.util.Set;

/** Small image picker written from its callers: the pick request; d sets how many may be picked, the look options (g, h, a, e, i, c, f) do not apply since the system's picker draws its own screen. */
public final class k_2 {
    private final Activity activity;
    private final Set<b> types;
    private int maxSelectable = 1;

    k_2(Activity activity, Set<b> types) {
        this.activity = activity;
        this.types = types;
    }

    public k_2 g(boolean countable) {
        return this;
    }

    public k_2 h(int themeRes) {
        return this;
    }

    public k_2 a(boolean capture) {
        return this;
    }

    public k_2 d(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public k_2 e(int orientation) {
        return this;
    }

    public k_2 i(float thumbnailScale) {
        return this;
    }

    public k_2 c(a imageEngine) {
        return this;
    }

    public k_2 f(boolean autoHideToolbar) {
        return this;
    }

    public void b(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        String[] mimeTypes = new String[types.size()];
        int i = 0;
        for (b type : types) {
            mimeTypes[i++] = type.mimeType;
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
