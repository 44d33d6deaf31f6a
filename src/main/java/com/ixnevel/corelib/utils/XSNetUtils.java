/*
 * Reads the active network through ActivityManager's context and reduces it to a code, which
 * isWifiState compares with 0.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnevel.corelib.core.ActivityManager;

public class XSNetUtils {

    /**
     * @return 0 Wi-Fi, 1 mobile, 2 no network
     */
    public static int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) ActivityManager.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but isn't connected counts as none. A connected type other than
        // Wi-Fi, such as Ethernet, gives 1.
        if (info == null || !info.isConnected()) {
            return 2;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    public static boolean isWifiState() {
        return getNetState() == 0;
    }
}
