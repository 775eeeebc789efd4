/*
 * Holds two lookup tables that turn a TimeDesignation constant into a fixed case number, so code
 * can switch on that number instead of on the enum's ordinal. Both are filled once when the class
 * loads, indexed by ordinal() and sized from values().length, so reordering the enum keeps them
 * right. The two tables hold the same mapping.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure;

/**
 * Ordinal lookup tables for switches over {@link TimeDesignation}.
 */
public final class TimeDesignationOrdinals {
    /**
     * MINUTE, MINUTES, HOUR, HOURS, DAY and DAYS map to 1 through 6 in that order; any constant
     * not listed keeps the default 0.
     */
    public static final int[] $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation = new int[TimeDesignation.values().length];
    /**
     * Declared final without an initializer, so the static block must assign it exactly once,
     * which it does after filling the first table.
     */
    public static final int[] $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$;

    static {
        // The constants are kept in locals so the second table can reuse them.
        TimeDesignation minute = TimeDesignation.MINUTE;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation[minute.ordinal()] = 1;
        TimeDesignation minutes = TimeDesignation.MINUTES;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation[minutes.ordinal()] = 2;
        TimeDesignation hour = TimeDesignation.HOUR;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation[hour.ordinal()] = 3;
        TimeDesignation hours = TimeDesignation.HOURS;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation[hours.ordinal()] = 4;
        TimeDesignation day = TimeDesignation.DAY;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation[day.ordinal()] = 5;
        TimeDesignation days = TimeDesignation.DAYS;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation[days.ordinal()] = 6;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$ = new int[TimeDesignation.values().length];
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$[minute.ordinal()] = 1;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$[minutes.ordinal()] = 2;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$[hour.ordinal()] = 3;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$[hours.ordinal()] = 4;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$[day.ordinal()] = 5;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$TimeDesignation$[days.ordinal()] = 6;
    }
}
