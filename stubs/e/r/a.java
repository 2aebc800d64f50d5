package e.r;

import android.content.Context;

import androidx.multidex.MultiDex;

/** Stand-in for the shortened multidex install hook: hands on to androidx.multidex. */
public final class a {
    private a() {
    }

    public static void l(Context context) {
        MultiDex.install(context);
    }
}
