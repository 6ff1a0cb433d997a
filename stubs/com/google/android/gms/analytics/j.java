package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in transaction hit builder (see c). b() and c() with no argument add nothing here.
 */
public final class j {
    private final Map<String, String> hit = new HashMap<>();

    public j() {
        hit.put("type", "transaction");
    }

    public j a(String id) {
        hit.put("id", id);
        return this;
    }

    public j b(String affiliation) {
        hit.put("affiliation", affiliation);
        return this;
    }

    public j a(double revenue) {
        hit.put("revenue", String.valueOf(revenue));
        return this;
    }

    public j c(String currency) {
        hit.put("currency", currency);
        return this;
    }

    public j b() {
        return this;
    }

    public j c() {
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
