package androidx.core.content;

import android.content.Context;

/** Stand-in for the shortened permission check: hands on to ContextCompat.checkSelfPermission. */
public final class b {
    private b() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
