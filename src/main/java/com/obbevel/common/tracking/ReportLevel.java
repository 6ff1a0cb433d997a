package com.obbevel.common.tracking;

import java.util.Locale;

public enum ReportLevel {
    INFO, RECORD;

    /** The string that a hit carries, such as "info". */
    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
