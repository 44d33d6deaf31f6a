/*
 * Forwards connectivity broadcasts to one callback as XSNetUtils' state code. instance() builds a
 * new receiver each call, so the same object must be kept for unregistering. setNetChangeCallback
 * must precede registerReceiver, since onReceive calls the callback directly.
 */
package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixnevel.corelib.utils.XSNetUtils;

public class NetWorkReceiverManager extends BroadcastReceiver {
    private NetChangeInterface mCallback;

    public static NetWorkReceiverManager instance() {
        return new NetWorkReceiverManager();
    }

    public void setNetChangeCallback(NetChangeInterface callback) {
        mCallback = callback;
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mCallback.onNetChangeListener(XSNetUtils.getNetState());
    }
}
