package com.obbevel.common.tracking;

import android.content.Context;

import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.j;
import com.google.android.gms.analytics.m;
import com.obbevel.common.TrackingIds;

import java.util.HashMap;

/**
 * Process-wide holder. initInstance replaces any earlier instance, and each instance starts with
 * an empty tracker cache.
 */
public final class EventTracker {
	static EventTracker instance = null;
	Context context;
	HashMap trackers = new HashMap();

	/**
	 * The app tracker is created eagerly, so a bad context fails here rather than at the first
	 * event.
	 */
	private EventTracker(Context context) {
		this.context = context;
		getAppTracker();
	}

	public static void initInstance(Context context2) {
		instance = new EventTracker(context2);
	}

	public static EventTracker getInstance() {
		if (instance != null) {
			return instance;
		}
		// Callers must run initInstance first. The notification service does this itself before it
		// reports.
		throw new IllegalStateException("EventTracker not instanciated. Call initInstance from your main activity.");
	}

	private synchronized m getAppTracker() {
		return getTracker(TrackerId.APP_TRACKER);
	}

	/**
	 * Each TrackerId gets one cached tracker, built on first use. Every id other than APP_TRACKER
	 * shares the otherTracker property.
	 */
	private synchronized m getTracker(TrackerId trackerId) {
		if (!this.trackers.containsKey(trackerId)) {
			c instance2 = c.a(this.context);
			m tracker;
			if (trackerId == TrackerId.APP_TRACKER) {
				tracker = instance2.a(TrackingIds.appTracker);
			} else {
				tracker = instance2.a(TrackingIds.otherTracker);
			}
			tracker.c(true);
			tracker.b(false);
			tracker.a(true);
			this.trackers.put(trackerId, tracker);
		}
		return (m) this.trackers.get(trackerId);
	}

	public final void trackMenuClick(String str) {
		m appTracker = getAppTracker();
		appTracker.a();
		appTracker.a(new g().a(Category.MENU.getValue()).b(Action.CLICK.getValue()).c(str).a());
	}

	public final void trackEvent(Category category, Action action, ReportLevel reportLevel, long j) {
		getAppTracker().a(new g().a(category.getValue()).b(action.getValue()).c(reportLevel.getValue()).a(j).a());
	}

	/**
	 * The event value is always sent as 0.
	 */
	public final void trackSimpleEvent(String str, String str2, String str3) {
		m appTracker = getAppTracker();
		appTracker.a(new g().a(str).b(str2).c(str3).a(0L).a());
	}

	/**
	 * Example: 2.00 becomes a reported 1.40 EUR. A null price throws when it is unboxed.
	 */
	public final void trackPurchase(String str, String str2, Double d) {
		// revenue is reported at 70% of the given price
		getAppTracker().a(new j().a(str).b(str2).a(d.doubleValue() * 0.7d).b().c().c("EUR").a());
	}
}
