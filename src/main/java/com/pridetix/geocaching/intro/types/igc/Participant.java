/*
 * Describes one member of a conversation: account, profile and per-user read state. Every
 * constructor sets isVisible to true. The full constructor fills all fields, and the
 * account-summary constructor copies the public guid, avatar URL and username. The username-only
 * constructor stores the username in accountId and leaves username null. Only lastViewedMessageId
 * can change afterwards.
 */
package com.pridetix.geocaching.intro.types.igc;

import java.util.Date;

public class Participant {
    public final String  accountId;
    public final String  conversationId;
    public final String  profileImageUrl;
    public final String  username;
    public final Date    createDate;

    // indicates whether the conversation should be visible to this participant
    public final boolean isVisible;

    // user specific, read cursor
    public String lastViewedMessageId;

    public Participant(String accountId, String conversationId, String profileImageUrl, String username, Date createDate,
                       String lastViewedMessageId) {
        this.isVisible = true;
        this.accountId = accountId;
        this.conversationId = conversationId;
        this.profileImageUrl = profileImageUrl;
        this.username = username;
        this.createDate = createDate;
        this.lastViewedMessageId = lastViewedMessageId;
    }

    public Participant(AccountSummary accountSummary) {
        this.isVisible = true;
        // Reads from accountSummary straight away, so a null argument throws NullPointerException.
        this.accountId = accountSummary.getPublicGuid();
        this.conversationId = null;
        this.profileImageUrl = accountSummary.getAvatarUrl();
        this.username = accountSummary.getUsername();
        this.createDate = null;
        this.lastViewedMessageId = null;
    }

    public Participant(String username) {
        this.isVisible = true;
        this.accountId = username;
        this.conversationId = null;
        this.profileImageUrl = null;
        this.username = null;
        this.createDate = null;
        this.lastViewedMessageId = null;
    }
}
