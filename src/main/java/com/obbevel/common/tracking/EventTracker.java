package com.obbevel.common.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.TrackingIds;

import java.util.HashMap;

/**
 * Process-wide holder. initInstance replaces any earlier instance, and each instance starts with
 * an empty tracker cache.
 */
public final class EventTracker {
	static EventTracker instance = null;
	Context context;
	HashMap<TrackerId, Tracker> trackers = new HashMap<>();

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

	private synchronized Tracker getAppTracker() {
		return getTracker(TrackerId.APP_TRACKER);
	}

	/**
	 * Each TrackerId gets one cached tracker, built on first use. Every id other than APP_TRACKER
	 * shares the otherTracker property.
	 */
	private synchronized Tracker getTracker(TrackerId trackerId) {
		if (!this.trackers.containsKey(trackerId)) {
			GoogleAnalytics instance2 = GoogleAnalytics.getInstance(this.context);
			Tracker tracker;
			if (trackerId == TrackerId.APP_TRACKER) {
				tracker = instance2.newTracker(TrackingIds.appTracker);
			} else {
				tracker = instance2.newTracker(TrackingIds.otherTracker);
			}
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(false);
			tracker.enableExceptionReporting(true);
			this.trackers.put(trackerId, tracker);
		}
		return this.trackers.get(trackerId);
	}

	public final void trackMenuClick(String str) {
		Tracker appTracker = getAppTracker();
		appTracker.send(new HitBuilders.EventBuilder().setCategory(Category.MENU.getValue()).setAction(Action.CLICK.getValue()).setLabel(str).build());
	}

	public final void trackEvent(Category category, Action action, ReportLevel reportLevel, long j) {
		getAppTracker().send(new HitBuilders.EventBuilder().setCategory(category.getValue()).setAction(action.getValue()).setLabel(reportLevel.getValue()).setValue(j).build());
	}

	/**
	 * The event value is always sent as 0.
	 */
	public final void trackSimpleEvent(String str, String str2, String str3) {
		Tracker appTracker = getAppTracker();
		appTracker.send(new HitBuilders.EventBuilder().setCategory(str).setAction(str2).setLabel(str3).setValue(0L).build());
	}

	/**
	 * Example: 2.00 becomes a reported 1.40 EUR. A null price throws when it is unboxed.
	 */
	public final void trackPurchase(String str, String str2, Double d) {
		// revenue is reported at 70% of the given price
		getAppTracker().send(new HitBuilders.TransactionBuilder().setTransactionId(str).setAffiliation(str2).setRevenue(d * 0.7d).setCurrencyCode("EUR").build());
	}
}
