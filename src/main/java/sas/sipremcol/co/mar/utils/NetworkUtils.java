/*
 * Reports whether the device has a connected active network, and whether that network is Wi-Fi or
 * mobile data, each check asking the ConnectivityManager afresh.
 */
package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection checks on the active network of the ConnectivityManager.
 */
public class NetworkUtils {

    public static boolean areNetworkAvailable(Context context) {
        NetworkInfo redActiva = getRedActiva(context);
        // The active network info is null when no network is active, which gives false here.
        return redActiva != null && redActiva.isConnected();
    }

    public static boolean areConnectedToWifi(Context context) {
        // The availability check comes first so the second lookup runs only after a non-null,
        // connected result.
        return areNetworkAvailable(context) && getRedActiva(context).getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean areConnectedToMobileData(Context context) {
        return areNetworkAvailable(context) && getRedActiva(context).getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getRedActiva(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
