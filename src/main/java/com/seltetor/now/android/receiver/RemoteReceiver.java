/*
 * Logs every broadcast intent it receives at debug level and does nothing more.
 */
package com.seltetor.now.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.TimberLogger;

public class RemoteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TimberLogger.d("onReceive %s", intent);
	}
}
