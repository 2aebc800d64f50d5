package com.welravia.galleryvault.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class WelraViaPrefs {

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

    public static boolean getBoolean2(Context context, String str, boolean z) {
        return getPrefs(context).getBoolean(str, z);
    }

    public static String getString2(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    /**
     * Each put takes a fresh editor and commits synchronously, so the value is stored when the
     * call returns.
     */
    public static void putBoolean2(Context context, String str, boolean z) {
        getEditor(context).putBoolean(str, z).commit();
    }

    public static void putString2(Context context, String str, String str2) {
        getEditor(context).putString(str, str2).commit();
    }
}
