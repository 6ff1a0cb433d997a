package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in tracker (see c): sends each hit, with its tracking id, to Android's log.
 */
public final class m {
    final String trackingId;
    final boolean[] settings = new boolean[3];

    m(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean setting) {
        settings[0] = setting;
    }

    public void b(boolean setting) {
        settings[1] = setting;
    }

    public void c(boolean setting) {
        settings[2] = setting;
    }

    /** The client's call before a menu hit; this stand-in keeps nothing for it. */
    public void a() {
    }

    public void a(Map<String, String> hit) {
        Log.i("Analytics", "tid=" + trackingId + " " + new TreeMap<>(hit));
    }
}
