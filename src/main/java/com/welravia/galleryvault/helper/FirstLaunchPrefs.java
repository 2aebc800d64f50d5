/*
 * Keeps one first-launch flag in the private "androidhive-welcome" preferences file; it reads true
 * until setFirstTimeLaunch stores another value.
 */
package com.welravia.galleryvault.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    final SharedPreferences.Editor editor;
    final String PREF_NAME = "androidhive-welcome";
    final SharedPreferences prefs;
    final Context context;
    // shared pref mode
    final int PRIVATE_MODE = 0;
    public FirstLaunchPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is made here and reused by every setFirstTimeLaunch call on this instance.
        editor = prefs.edit();
    }

    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.commit();
    }

}
