/*
 * Sends analytics hits through one lazily created, cached tracker per TrackerId, reached through a
 * process-wide instance. initInstance must run before getInstance, which throws otherwise. Each
 * track method builds an event or transaction hit and sends it through the app tracker.
 */
package com.obbevel.common.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.TrackingIds;

import java.util.HashMap;

public final class EventTracker {
	/**
	 * Set only by initInstance; getInstance throws while it is still null.
	 */
	static EventTracker instance = null;
	Context context;
	/**
	 * Trackers keyed by id; getTracker fills this on first lookup, so each id maps to one tracker
	 * per instance.
	 */
	HashMap<TrackerId, Tracker> trackers = new HashMap<>();

	private EventTracker(Context context) {
		this.context = context;
		// Creates the app tracker up front so the first track call finds it cached.
		getAppTracker();
	}

	public static void initInstance(Context context) {
		// Each call replaces the previous instance, dropping its cached trackers; the new instance
		// builds its own app tracker.
		instance = new EventTracker(context);
	}

	public static EventTracker getInstance() {
		if (instance != null) {
			return instance;
		}
		throw new IllegalStateException("EventTracker not instanciated. Call initInstance from your main activity.");
	}

	private synchronized Tracker getAppTracker() {
		return getTracker(TrackerId.APP_TRACKER);
	}

	/**
	 * Synchronized so two first-time lookups cannot both build a tracker for one id. APP_TRACKER
	 * gets the app tracking id and any other id gets the other one. Screen views are not sent
	 * automatically, so activity hits must be sent explicitly.
	 */
	private synchronized Tracker getTracker(TrackerId trackerId) {
		if (!this.trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.context);
			Tracker tracker;
			if (trackerId == TrackerId.APP_TRACKER) {
				tracker = analytics.newTracker(TrackingIds.appTracker);
			} else {
				tracker = analytics.newTracker(TrackingIds.otherTracker);
			}
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(false);
			tracker.enableExceptionReporting(true);
			this.trackers.put(trackerId, tracker);
		}
		return this.trackers.get(trackerId);
	}

	public final void trackMenuClick(String label) {
		getAppTracker().send(new HitBuilders.EventBuilder().setCategory(Category.MENU.getValue()).setAction(Action.CLICK.getValue()).setLabel(label).build());
	}

	/**
	 * The report level is sent as the event label and value as the numeric event value.
	 */
	public final void trackEvent(Category category, Action action, ReportLevel reportLevel, long value) {
		getAppTracker().send(new HitBuilders.EventBuilder().setCategory(category.getValue()).setAction(action.getValue()).setLabel(reportLevel.getValue()).setValue(value).build());
	}

	public final void trackSimpleEvent(String category, String action, String label) {
		getAppTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(0L).build());
	}

	/**
	 * price must be non-null because it is unboxed for the multiplication; for example, price 2.0
	 * yields revenue 1.4 in EUR.
	 */
	public final void trackPurchase(String transactionId, String affiliation, Double price) {
		// revenue is reported at 70% of the given price
		getAppTracker().send(new HitBuilders.TransactionBuilder().setTransactionId(transactionId).setAffiliation(affiliation).setRevenue(price * 0.7d).setCurrencyCode("EUR").build());
	}
}
