package com.obbevel.common.tracking;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Test
    public void eachTrackCallSendsOneHit() {
        EventTracker.initInstance(RuntimeEnvironment.getApplication());
        EventTracker tracker = EventTracker.getInstance();
        tracker.trackMenuClick("play");
        tracker.trackEvent(Category.MENU, Action.CLICK, ReportLevel.RECORD, 3L);
        tracker.trackSimpleEvent("game", "won", "level 2");
        tracker.trackPurchase("order-1", "store", 2.00);
        assertEquals(List.of("tid=UA-00000000-1 {action=click, category=menu, label=play, type=event}",
                "tid=UA-00000000-1 {action=click, category=menu, label=record, type=event, value=3}",
                "tid=UA-00000000-1 {action=won, category=game, label=level 2, type=event, value=0}",
                "tid=UA-00000000-1 {affiliation=store, currency=EUR, id=order-1, revenue=1.4, type=transaction}"),
                ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test(expected = IllegalStateException.class)
    public void getInstanceBeforeInitInstanceThrows() {
        EventTracker.instance = null;
        EventTracker.getInstance();
    }
}
