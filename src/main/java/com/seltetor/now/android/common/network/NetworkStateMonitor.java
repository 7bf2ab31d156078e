/*
 * Watches connectivity broadcasts and posts a NetworkStateEvent on the app EventBus only when the
 * connection type changes. The constructor records the type at creation, and each onReceive
 * compares the fresh type against that stored value before posting and updating it.
 */
package com.seltetor.now.android.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.events.NetworkStateEvent;
import app.events.EventBus;

import connectivity.NetworkUtils;

import logging.TimberLogger;

public class NetworkStateMonitor extends BroadcastReceiver {

	/**
	 * Last type seen by this receiver; seeded in the constructor, so a broadcast matching the
	 * start-up state posts nothing.
	 */
	private int networkType;

	public NetworkStateMonitor(Context context) {
		this.networkType = getNetworkType(context);
	}

	// 1 or 2 while a network is connected, 3 while offline
	public static int getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (NetworkUtils.isWifiConnected(context)) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return 3;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int networkType = getNetworkType(context);

		TimberLogger.debug("NETWORK CHANGED");

		// Repeated broadcasts with an unchanged type are ignored; e.g. stored 2 (wifi), new 1
		// posts an event carrying 1 and stores 1.
		if (networkType != this.networkType) {
			EventBus.getInstance().post(new NetworkStateEvent(networkType));
			this.networkType = networkType;
		}
	}
}
