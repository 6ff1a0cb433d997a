/*
 * IntentService that reads a game name and an activity class name from the intent extras. With a
 * connected network it starts a sync of the player's progress; otherwise it posts a status
 * notification directly. notifyStatus compares the static iBadgeCount with the count stored in
 * GameProgress, saves the static value and picks a simple or a record notification.
 * showNotification builds that notification with a PendingIntent that reopens the target activity,
 * then reports the level through Reporter. Any exception in onHandleIntent is printed and
 * swallowed.
 */
package com.obbevel.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.StringIds;
import com.obbevel.common.network.SyncRequest;
import com.obbevel.common.network.SyncTask;
import com.obbevel.common.storage.GameProgress;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.tracking.ReportLevel;
import com.obbevel.common.tracking.Reporter;

public class NotificationService extends IntentService {
    /**
     * -1 means no value. notifyStatus uses the simple notification while it is not positive, and
     * the offline path resets it to -1 after notifying.
     */
    static int iBadgeCount;
    String strGameName;
    /**
     * Activity opened from the notification, loaded by name.
     */
    Class targetClass;

    static {
        iBadgeCount = -1;
    }

    public NotificationService() {
        super("NotificationService");
        this.strGameName = null;
        this.targetClass = null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        try {
            if (extras != null) {
                // Both extras are needed; a missing or unknown class name ends in the catch block.
                this.strGameName = (String) extras.get("gamename");
                this.targetClass = Class.forName((String) extras.get("classname"));
            }
            if (this.strGameName != null && this.targetClass != null) {
                SyncRequest syncRequest = new SyncRequest(new GameProgress(this, this.strGameName).getPlayerId(), this.strGameName, "classic");
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean online = false;
                // Online means the active network is connected or connecting.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    online = true;
                }
                if (online) {
                    // The sync reports back to this service through SyncCallback, and Looper.loop
                    // runs this thread's message loop. The method then returns without the offline
                    // notification.
                    new SyncTask(new SyncCallback(this), syncRequest).start();
                    Looper.loop();
                    return;
                }
                notifyStatus();
                iBadgeCount = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String text, boolean isRecord) {
        // The current time as request code usually differs between calls, so FLAG_UPDATE_CURRENT
        // does not rewrite an earlier PendingIntent's extras.
        int nRequestCode = (int) System.currentTimeMillis();
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), targetClass);
        if (isRecord) {
            intent.putExtra("PushRecord", true);
        } else {
            intent.putExtra("PushSimple", true);
        }
        // CLEAR_TOP with SINGLE_TOP reuses a running target activity instead of stacking another
        // one, and NEW_TASK is required to start an activity from a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, nRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(DrawableIds.notificationIcon).setContentTitle(getApplicationContext().getResources().getString(StringIds.notificationTitle)).setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setContentText(text).setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        // The id comes from the game name's hash, so a new notification for the same game replaces
        // the previous one.
        manager.notify(strGameName.hashCode(), builder.build());
        // initInstance runs before reporting so a tracker instance exists in this process.
        EventTracker.initInstance(this);
        Reporter.report(isRecord ? ReportLevel.RECORD : ReportLevel.INFO);
    }

    public final void notifyStatus() {
        String strExtraInfo;
        GameProgress gameProgress = new GameProgress(this, this.strGameName);
        int appBadgeCount = gameProgress.getBadgeCount();
        // With stored count 12, iBadgeCount 15 gives the record text with " (-3)" appended, and
        // iBadgeCount 12 gives it with no suffix. A stored count of 0 or below gives the simple
        // text.
        if (iBadgeCount > 0) {
            strExtraInfo = "";
            if (iBadgeCount > appBadgeCount) {
                strExtraInfo = " (-" + (iBadgeCount - appBadgeCount) + ")";
            }
            // The new count is saved before notifying, so the next run compares against it.
            gameProgress.setBadgeCount(iBadgeCount);
            if (appBadgeCount <= 0 || iBadgeCount <= 0) {
                showNotification(getResources().getString(StringIds.notificationSimple), false);
            } else {
                showNotification(String.format(getResources().getString(StringIds.notificationRecordFormat), iBadgeCount + strExtraInfo), true);
            }
        } else {
            showNotification(getResources().getString(StringIds.notificationSimple), false);
        }
    }
}
