package com.obbevel.common.tracking;

import java.util.Locale;

public enum Action {
    CLICK, SHOW;

    /** The string that a hit carries, such as "click". */
    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
