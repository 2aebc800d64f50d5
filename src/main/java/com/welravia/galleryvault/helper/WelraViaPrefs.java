/*
 * Wraps one private preferences file in static one-line read and write helpers that take the
 * context on each call.
 */
package com.welravia.galleryvault.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class WelraViaPrefs {

    /**
     * Each call returns a new editor, so a caller batching several changes must keep this one and
     * commit it once.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * Every helper reads and writes the one private "WelraVia" preferences file, fetched anew
     * from the context on each call.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("WelraVia", 0);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, and its success result is dropped.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }
}
