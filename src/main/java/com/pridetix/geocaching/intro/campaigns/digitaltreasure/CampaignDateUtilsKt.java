/*
 * Works out a countdown banner for a time-limited campaign from three dates: a pre-campaign date,
 * a start and an end. isPreCampaignActive, isCampaignStarted, isCampaignEnded and isReadOnly place
 * the current instant in that timeline. getDiffInMillis turns the position into milliseconds left,
 * and calculateUnit picks a display unit for that span. getTimeUnitQuantity and getUnitStringRes
 * turn the unit and the span into a count and a plural resource. calculateBannerValues chains
 * these for one banner but takes the diff as an argument, so a caller computes getDiffInMillis
 * first; no function keeps state between calls.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure;

import com.pridetix.geocaching.intro.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignDateUtilsKt {
    /**
     * Singular and plural designations share one plural resource, so the count from
     * getTimeUnitQuantity selects the wording; NONE or any other value gives 0, meaning no unit
     * resource.
     */
    public static final int getUnitStringRes(CampaignDateHelper receiver, TimeDesignation timeDesignation) {
        Intrinsics.checkNotNullParameter(receiver, "$this$getUnitStringRes");
        Intrinsics.checkNotNullParameter(timeDesignation, "timeDesignation");
    
        switch(timeDesignation) {
            case MINUTE:
            case MINUTES:
                return R.plurals.time_unit_minute;
            case HOUR:
            case HOURS:
                return R.plurals.time_unit_hour;
            case DAY:
            case DAYS:
                return R.plurals.time_unit_day;
            default:
                return 0;
        }
    }

    public static final boolean isCampaignStarted(CampaignDateHelper receiver, Date startDate, Date current) {
        Intrinsics.checkNotNullParameter(receiver, "$this$isCampaignStarted");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(current, "current");
    
        // A start exactly equal to the current instant already counts as started, not only a start
        // strictly before it.
        boolean isStarted = startDate.before(current) || Intrinsics.areEqual(startDate, current);
        String message = "isCampaignStarted is " + isStarted;

        return isStarted;
    }

    public static final int getCountdownStringRes(CampaignDateHelper receiver, Date startDate, Date current) {
        Intrinsics.checkNotNullParameter(receiver, "$this$setStartsEnds");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(current, "current");
    
        // Before the start the banner counts down to the start; from the start instant onward it
        // counts down to the end.
        return !isCampaignStarted(receiver, startDate, current)?R.string.treasure_countdown_starts_in:R.string.treasure_countdown_ends_in;
    }

    public static final int getTimeUnitQuantity(CampaignDateHelper receiver, long diff, TimeDesignation timeDesignation) {
        int quantity;

        Intrinsics.checkNotNullParameter(receiver, "$this$getTimeUnitQuantity");
        Intrinsics.checkNotNullParameter(timeDesignation, "timeDesignation");
    
        // Plural units truncate, so 5 h 59 min (21,540,000 ms) under HOURS gives 5. Singular units
        // always give 1, whatever the diff, and NONE gives 0.
        switch(timeDesignation) {
            case MINUTES:
                quantity = (int)TimeUnit.MILLISECONDS.toMinutes(diff);
                break;
            case HOURS:
                quantity = (int)TimeUnit.MILLISECONDS.toHours(diff);
                break;
            case DAYS:
                quantity = (int)TimeUnit.MILLISECONDS.toDays(diff);
                break;
            case MINUTE:
            case HOUR:
            case DAY:
                quantity = 1;
                break;
            default:
                quantity = 0;
        }
    
        return quantity;
    }

    public static final boolean isReadOnly(CampaignDateHelper receiver, Date startDate, Date endDate, Date currentDate) {
        Intrinsics.checkNotNullParameter(receiver, "$this$isReadOnly");
        Intrinsics.checkNotNullParameter(currentDate, "currentDate");
    
        // True only on the closed interval from start to end, both ends included; a missing start
        // or end makes it false.
        boolean isReadOnly = endDate != null && startDate != null && (startDate.before(currentDate) || Intrinsics.areEqual(startDate, currentDate)) && (endDate.after(currentDate) || Intrinsics.areEqual(endDate, currentDate));
        String message = "isReadOnly is " + isReadOnly;

        return isReadOnly;
    }

    public static final long getDiffInMillis(CampaignDateHelper receiver, Date preCampaignDate, Date startDate, Date endDate, Date current) {
        Intrinsics.checkNotNullParameter(receiver, "$this$getDiffInMillis");
        Intrinsics.checkNotNullParameter(startDate, "start");
        Intrinsics.checkNotNullParameter(current, "current");
    
        // There are three outcomes. Inside the pre-campaign window and before the start, it gives
        // the milliseconds until the start. Once started, it gives the milliseconds until the end.
        // Every other case gives 0, for example a campaign with no pre-campaign date that has not
        // started.
        long diff = 0L;
        if(isPreCampaignActive(receiver, preCampaignDate, startDate, current) && !isCampaignStarted(receiver, startDate, current)) {
            diff = startDate.getTime() - current.getTime();
        } else {
            if(isCampaignStarted(receiver, startDate, current)) {
                if(endDate != null) {
                    diff = endDate.getTime() - current.getTime();
                }
    
                // More than seven days left, or no end date at all, becomes -1, which
                // calculateUnit maps to NONE. Past the end the difference is negative and is kept.
                // Example: an end 3 days away gives 259,200,000 ms and is kept; an end 8 days away
                // gives -1.
                if(diff > TimeUnit.DAYS.toMillis(7L) || endDate == null) {
                    diff = -1L;
                }
            }
        }
    
        return diff;
    }

    public static final TimeDesignation calculateUnit(CampaignDateHelper receiver, long diff) {
        Intrinsics.checkNotNullParameter(receiver, "$this$calculateUnit");
    
        // The checks run in order and the first match wins. 0 to 60,000 ms inclusive gives MINUTE,
        // so anything under a minute shows as 1. Then under 60 min gives MINUTES, under 2 h HOUR,
        // up to 24 h inclusive HOURS, above 24 h and under 48 h DAY, and 2 to 365 days inclusive
        // DAYS. Negatives such as -1, and anything above 365 days, give NONE. Example: 90 min
        // (5,400,000 ms) gives HOUR.
        TimeDesignation unit;
        long lowerBound = 0L;
        long upperBound = TimeUnit.SECONDS.toMillis(60L);
        if(lowerBound <= diff && upperBound >= diff) {
            unit = TimeDesignation.MINUTE;
        } else {
            lowerBound = TimeUnit.MINUTES.toMillis(1L);
            upperBound = TimeUnit.MINUTES.toMillis(60L);
            if(lowerBound <= diff && upperBound > diff) {
                unit = TimeDesignation.MINUTES;
            } else {
                lowerBound = TimeUnit.HOURS.toMillis(1L);
                upperBound = TimeUnit.HOURS.toMillis(2L);
                if(lowerBound <= diff && upperBound > diff) {
                    unit = TimeDesignation.HOUR;
                } else {
                    // The lower bound repeats one hour, but the HOUR branch has already taken
                    // everything below two hours, so HOURS in effect starts at 2 h.
                    lowerBound = TimeUnit.HOURS.toMillis(1L);
                    upperBound = TimeUnit.HOURS.toMillis(24L);
                    if(lowerBound <= diff && upperBound >= diff) {
                        unit = TimeDesignation.HOURS;
                    } else {
                        // Exactly 24 h was already matched as HOURS, so DAY in effect starts just
                        // after it.
                        lowerBound = TimeUnit.HOURS.toMillis(24L);
                        upperBound = TimeUnit.HOURS.toMillis(48L);
                        if(lowerBound <= diff && upperBound > diff) {
                            unit = TimeDesignation.DAY;
                        } else {
                            lowerBound = TimeUnit.DAYS.toMillis(2L);
                            upperBound = TimeUnit.DAYS.toMillis(365L);
                            if(lowerBound <= diff && upperBound >= diff) {
                                unit = TimeDesignation.DAYS;
                            } else {
                                unit = TimeDesignation.NONE;
                            }
                        }
                    }
                }
            }
        }
    
        return unit;
    }

    public static final boolean isPreCampaignActive(CampaignDateHelper receiver, Date preCampaignDate, Date startDate, Date current) {
        Intrinsics.checkNotNullParameter(receiver, "$this$isPreCampaignActive");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(current, "current");
    
        // The window is open at both ends: the current instant must be strictly after the
        // pre-campaign date and strictly before the start. With no pre-campaign date it is never
        // active.
        boolean isActive = preCampaignDate != null && preCampaignDate.before(current) && startDate.after(current);
        String message = "isPreCampaignActive is " + isActive;

        return isActive;
    }

    public static final boolean isCampaignEnded(CampaignDateHelper receiver, Date endDate, Date current) {
        Intrinsics.checkNotNullParameter(receiver, "$this$isCampaignEnded");
        Intrinsics.checkNotNullParameter(current, "current");
    
        // The end instant itself counts as ended, and a missing end date means the campaign never
        // ends.
        boolean isOver = endDate != null && (endDate.before(current) || Intrinsics.areEqual(endDate, current));
        String message = "isCampaignEnded is " + isOver;

        return isOver;
    }

    public static final BannerValues calculateBannerValues(CampaignDateHelper receiver, Date startDate, Date currentDate, long diff) {
        Intrinsics.checkNotNullParameter(receiver, "$this$calculateBannerValues");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(currentDate, "currentDate");
    
        // calculateUnit runs twice on the same diff and returns the same unit both times, so the
        // quantity and the unit resource agree. Example: a diff of 3 days before the start gives
        // the starts-in text, 3 and the day plural.
        return new BannerValues(getCountdownStringRes(receiver, startDate, currentDate), getTimeUnitQuantity(receiver, diff, calculateUnit(receiver, diff)), getUnitStringRes(receiver, calculateUnit(receiver, diff)));
    }
}
