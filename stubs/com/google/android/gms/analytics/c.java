package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Plain stand-in of Google's analytics service, under the obfuscated names that the game's code
 * imports (c, g, j, m). It sends nothing over the network: each hit goes to Android's log under
 * the tag "Analytics". c is the process's one analytics instance.
 */
public final class c {
    private static c instance;

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** A tracker for a tracking id. */
    public m a(String trackingId) {
        return new m(trackingId);
    }
}
