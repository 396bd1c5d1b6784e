/*
 * Watches connectivity broadcasts and posts a CreditAccountEvent tagged with TAG when a network
 * becomes available again after a broadcast that saw none. The one instance that MyApp registers
 * keeps the disconnected flag between broadcasts.
 */
package com.talnedor.lysmk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnedor.lysmk.model.event.CreditAccountEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "NetworkChangeReceiver";

    /**
     * Starts false, so the first broadcast after registration posts nothing even when it reports a
     * connection.
     */
    private boolean networkDisconnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means no active network and counts as disconnected; a null
            // ConnectivityManager leaves the flag as it is.
            if (null != networkInfo && networkInfo.isAvailable()) {
                // 连接到了网络
                if (networkDisconnected) {
                    // 从无网络断开变为有网络，重新加载信息
                    UmsEventBusUtils.post(new CreditAccountEvent("credit_account_info_updated", null, TAG));
                    // Cleared so each outage posts only once; the sequence disconnected,
                    // connected, connected posts a single event.
                    networkDisconnected = false;
                }
            } else {
                // 未连接到网络
                networkDisconnected = true;
            }
        }
    }
}
