/*
 * Wraps the telephony and connectivity services behind one cached instance bound to the
 * application context. getInstance builds a new instance only when none exists or the application
 * context differs, so the TelephonyManager is usually fetched once. SIM state and IMEI queries
 * take slot indexes, where 0 is the first slot and 1 the second.
 */
package com.welravia.galleryvault.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkHelper {

    private static NetworkHelper instance;
    private final Context context;
    private final TelephonyManager telephonyManager;

    private NetworkHelper(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized NetworkHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Holding the application context instead of an activity keeps the cached instance from
        // holding on to a screen. synchronized stops two threads from building it at the same
        // time.
        if (instance == null || instance.context != appContext) {
            instance = new NetworkHelper(appContext);
        }
        return instance;
    }

    public boolean isSim1Ready() {
        return telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isSim2Ready() {
        return telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isDualSim() {
        return telephonyManager.getPhoneCount() >= 2;
    }

    public boolean isGsmNetwork() {
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, so that case reads as
        // unavailable.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public String getImei1() {
        return getImei(0);
    }

    public String getImei2() {
        return getImei(1);
    }

    private String getImei(int slot) {
        try {
            return telephonyManager.getImei(slot);
        } catch (SecurityException e) {
            // Without the phone-state permission, getImei throws SecurityException. Callers then
            // receive an empty string instead of the exception.
            return "";
        }
    }
}
