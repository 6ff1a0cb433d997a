/*
 * Checks EventTracker through the analytics library's dry run, in which each hit is logged under
 * the GAv4 tag and nothing is sent. The test then reads the logged fields back. startDryRun and
 * sentHits are public because the notification service test reuses them. startDryRun has to run
 * before anything tracks, so that those hits are logged.
 */
package com.obbevel.common.tracking;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    /**
     * The word boundary keeps a longer field name that ends in one of these letters from matching.
     * Each value runs up to the next comma.
     */
    private static final Pattern FIELDS = Pattern.compile("\\b(cu|ea|ec|el|ev|t|ta|ti|tid|tr)=[^,]*");

    /** In a dry run, analytics logs each hit that it would have sent, and sends nothing. */
    public static void startDryRun() {
        // ShadowLog drops GAv4 messages unless the tag is loggable at verbose, and sentHits reads
        // exactly those messages.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
    }

    /** The hits of the dry run, in the fields that the tracker sets, waiting up to 10 s for count of them. */
    public static List<String> sentHits(int count) throws InterruptedException {
        List<String> hits = List.of();
        // Each pass re-reads the whole log rather than appending, so every pass yields the
        // complete list. The loop stops once count hits are in, or after 500 passes of 20 ms.
        for (int i = 0; i < 500 && hits.size() < count; i++) {
            Thread.sleep(20);
            // Only dry-run messages count as hits, and each one is reduced to its matching fields
            // joined by spaces.
            hits = ShadowLog.getLogsForTag("GAv4").stream().filter(log -> log.msg.startsWith("Dry run enabled"))
                    .map(log -> FIELDS.matcher(log.msg).results().map(MatchResult::group).collect(Collectors.joining(" ")))
                    .collect(Collectors.toList());
        }
        // On timeout the shorter list comes back, so the caller's assertEquals shows which hits
        // did arrive.
        return hits;
    }

    @Test
    public void eachTrackCallSendsOneHit() throws InterruptedException {
        startDryRun();
        EventTracker.initInstance(RuntimeEnvironment.getApplication());
        EventTracker tracker = EventTracker.getInstance();
        // A menu click is expected without an ev field, unlike the trackEvent hit below.
        tracker.trackMenuClick("play");
        // The report level becomes the label and the long becomes the value, so RECORD and 3L give
        // el=record and ev=3.
        tracker.trackEvent(Category.MENU, Action.CLICK, ReportLevel.RECORD, 3L);
        // A simple event is expected with ev=0.
        tracker.trackSimpleEvent("game", "won", "level 2");
        // A purchase is expected as a transaction hit in EUR, with the revenue that the tracker
        // derives from 2.00.
        tracker.trackPurchase("order-1", "store", 2.00);
        // Hits are expected in call order, and each carries the app tracker id from TrackingIds.
        assertEquals(List.of("ea=click ec=menu el=play t=event tid=UA-00000000-1",
                "ea=click ec=menu el=record ev=3 t=event tid=UA-00000000-1",
                "ea=won ec=game el=level 2 ev=0 t=event tid=UA-00000000-1",
                "cu=EUR t=transaction ta=store ti=order-1 tid=UA-00000000-1 tr=1.4"), sentHits(4));
    }

    @Test(expected = IllegalStateException.class)
    public void getInstanceBeforeInitInstanceThrows() {
        // The singleton is cleared by hand so that an earlier test's initInstance cannot satisfy
        // getInstance.
        EventTracker.instance = null;
        EventTracker.getInstance();
    }
}
