package com.obbevel.common.tracking;

public final class Reporter {
    /**
     * Sends one notification event at the given level. EventTracker.initInstance must have run.
     */
    public static void report(ReportLevel reportLevel) {
        EventTracker.getInstance().trackEvent(Category.NOTIFICATION, Action.SHOW, reportLevel, 1L);
    }
}
