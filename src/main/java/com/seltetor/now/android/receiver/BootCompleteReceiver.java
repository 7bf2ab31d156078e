/*
 * Handles each broadcast it receives by starting the download service through the service
 * container's download client, then asking WorkScheduler to schedule reminder alarms and TV
 * recommendations again.
 */
package com.seltetor.now.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.injection.ServiceLocator;

import com.seltetor.now.android.repository.worker.WorkScheduler;

/**
 * Listen for boot complete actions and schedule the background work again.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceLocator.getContainer().createDownloadClient(context).startDownloadService();
        WorkScheduler.Companion.scheduleAlarmsForReminders();
        WorkScheduler.Companion.scheduleTvRecommendations();
    }
}
