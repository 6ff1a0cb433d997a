package com.obbevel.notification;

import android.os.Looper;

import com.obbevel.common.network.SyncTask;

/**
 * Runs on the service's worker thread: gives the service the rank, has it notify, and quits the
 * worker's message loop so that onHandleIntent returns and the service stops.
 */
public class SyncCallback implements SyncTask.Callback {
    private final NotificationService service;

    public SyncCallback(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onSynced(int rank) {
        NotificationService.iBadgeCount = rank;
        service.notifyStatus();
        NotificationService.iBadgeCount = -1;
        Looper.myLooper().quit();
    }
}
