package com.obbevel.common.tracking;

import java.util.Locale;

public enum Category {
    MENU, NOTIFICATION;

    /** The string that a hit carries, such as "menu". */
    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
