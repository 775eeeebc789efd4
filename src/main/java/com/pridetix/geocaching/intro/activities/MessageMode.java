/*
 * Seven plain constants with no fields or methods; ordinal values follow declaration order.
 */
package com.pridetix.geocaching.intro.activities;

public enum MessageMode {
    FRIEND_MILESTONE,
    MESSAGE_USER,
    MESSAGE_CACHE_OWNER,
    MESSAGE_CACHE_OWNER_C2C,
    MESSAGE_TB_OWNER,
    SEND_ANSWERS,
    SEND_ANSWERS_ACHIEVEMENT_SCREEN;
}
