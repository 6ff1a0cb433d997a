/*
 * Starts NotificationService the way Android starts an intent service, with GameServer answering
 * ranks on a free port and analytics in dry run. Each test checks the one notification posted, the
 * class and extra that it opens, and the single analytics hit. Every start waits until the service
 * stops itself, which SyncCallback brings about by quitting the worker's looper.
 */
package com.obbevel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obbevel.common.storage.GameProgress;
import com.obbevel.common.tracking.EventTrackerTest;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

/** The service started as Android starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * gamename names the game in its preferences and in the server's scores, and classname is the
     * class that the notification must open.
     */
    private final Intent intent = new Intent(application, NotificationService.class)
            .putExtra("gamename", "puzzle").putExtra("classname", "android.app.Activity");
    private Path scores;
    private HttpServer server;
    private Thread worker;

    @Before
    public void startServer() throws Exception {
        // The new file is empty, so the server answers 404 unless a test writes scores into it.
        scores = folder.newFile().toPath();
        // Port 0 lets the server take a free port, which the next line hands to SyncTask through
        // the obbevel.server property.
        server = GameServer.start(scores, 0);
        System.setProperty("obbevel.server", "http://localhost:" + server.getAddress().getPort());
        EventTrackerTest.startDryRun();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs onHandleIntent on the service's worker thread, as Android does, until the service stops itself. */
    private List<Notification> start(Intent intent) throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class, intent).create().get();
        // Keeps the thread of the service's own looper, so a test can check that it ended.
        worker = ReflectionHelpers.<Looper>getField(service, "mServiceLooper").getThread();
        // onStartCommand queues the intent for onHandleIntent on that worker thread.
        service.onStartCommand(intent, 0, 1);
        // Polls for stopSelf in 20 ms steps, for up to about 10 s, because the worker runs on a
        // real thread.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** One notification, which opens the class with the extra, and one report to analytics at the level. */
    private static void assertOnly(List<Notification> notifications, String text, String extra, String level) throws Exception {
        assertEquals(1, notifications.size());
        assertEquals(text, notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent has to open the named class with the extra set to true.
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals("android.app.Activity", opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra(extra, false));
        assertEquals(List.of("ea=show ec=notification el=" + level + " ev=1 t=event tid=UA-00000000-1"), EventTrackerTest.sentHits(1));
    }

    @Test
    public void offlineGivesTheSimpleNotification() throws Exception {
        // With no active network, the simple notification and an info report are expected.
        shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertOnly(start(intent), "New puzzles are waiting for you.", "PushSimple", "info");
    }

    @Test
    public void aWorseRankFromTheServerGivesTheRecordNotification() throws Exception {
        GameProgress progress = new GameProgress(application, "puzzle");
        // A stored badge count of 3 stands for the rank last notified.
        progress.setBadgeCount(3);
        // In puzzle classic, the scores 90, 80, 70 and 50 beat the player's 40, so the server
        // answers 1 + 4 = 5. The timed line and the other game's line are ignored.
        Files.write(scores, List.of("puzzle classic " + progress.getPlayerId() + " 40", "puzzle classic a 90",
                "puzzle classic b 80", "puzzle classic c 70", "puzzle classic d 50", "puzzle classic e 10",
                "puzzle timed f 99", "other classic g 99"));
        // A rank of 5 against the stored 3 is expected to show as (-2) and to give a record
        // report.
        assertOnly(start(intent), "You are now ranked 5 (-2).", "PushRecord", "record");
        assertEquals(5, progress.getBadgeCount());
        // The worker's looper has quit, so its thread must end.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void aServerFailureGivesTheSimpleNotification() throws Exception {
        // The scores file is empty, so the server answers 404, the read throws, and the rank stays
        // -1.
        assertOnly(start(intent), "New puzzles are waiting for you.", "PushSimple", "info");
    }

    @Test
    public void anUnknownClassOrMissingExtrasGiveNoNotification() throws Exception {
        // An unknown class, and then an intent with no extras, each give no notification, yet the
        // service must still stop itself.
        assertEquals(0, start(new Intent(intent).putExtra("classname", "com.obbevel.NoSuchActivity")).size());
        assertEquals(0, start(new Intent(application, NotificationService.class)).size());
    }
}
