/*
 * Lists the notification kinds, each pairing a fixed numeric id with a string key that the enum
 * only stores and returns.
 */
package app.settings;

public enum NotificationType {
    NEWSLETTER(1, "NotificationWeeklyNewsletter"),
    ED_AND_PROMO(2, "NotificationTipsAndTricks"),
    MESSAGE_CENTER_THIRTY(3, "NotificationMessageCenter"),
    MESSAGE_CENTER_ALWAYS(4, "NotificationMessageCenterPerMessage"),
    MENTIONS(5, "NotificationLogMentions");
    /**
     * Ids run 1 to 5 in declaration order, so each equals its ordinal plus one, for example
     * MENTIONS has ordinal 4 and id 5.
     */
    private final int id;
    private final java.lang.String key;
    
    public final int getId() {
        return id;
    }
    
    public final java.lang.String getKey() {
        return key;
    }
    
    NotificationType(int id, java.lang.String key) {
        this.id = id;
        this.key = key;
    }
}
