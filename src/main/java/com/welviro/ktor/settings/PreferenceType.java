/*
 * Notification preference kinds, each pairing an integer code (1 to 5 in declaration order) with a
 * string key read through getKey.
 */
package com.welviro.ktor.settings;

public enum PreferenceType {
    /**
     * Constant names differ from their keys, for example ED_AND_PROMO uses
     * NotificationTipsAndTricks, so match on getKey rather than name().
     */
    NEWSLETTER(1, "NotificationWeeklyNewsletter"),
    ED_AND_PROMO(2, "NotificationTipsAndTricks"),
    MESSAGE_CENTER_THIRTY(3, "NotificationMessageCenter"),
    MESSAGE_CENTER_ALWAYS(4, "NotificationMessageCenterPerMessage"),
    MENTIONS(5, "NotificationLogMentions");

    private final int code;
    private final String key;

    PreferenceType(int code, String key) {
        this.code = code;
        this.key = key;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getKey() {
        return this.key;
    }
}
