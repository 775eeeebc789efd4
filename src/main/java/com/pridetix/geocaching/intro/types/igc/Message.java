/*
 * Represents one chat message with server fields, a mutable local id, a send status and optional
 * attachments. The constructor copies the attachment list when one is given. hasAttachments is
 * true when the forceAttachments flag is set or when that copy is non-empty. SentStatus maps
 * stored integers to states, and Attachment pairs a URL with a type string.
 */
package com.pridetix.geocaching.intro.types.igc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Message {
    public int           localId;
    public final String  id;
    public final String  createdBy;
    public final String  messageText;
    public final Date    createDate;
    public final transient SentStatus sentStatus;
    /**
     * Lets a message report attachments with no list. For example, forceAttachments=true with
     * attachments=null makes hasAttachments return true.
     */
    private final transient boolean forceAttachments;
    public List<Attachment> attachments;

    public Message(int localId, String id, String createdBy, String messageText, Date createDate, SentStatus sentStatus,
                   boolean forceAttachments, List<Attachment> attachments) {
        this.localId = localId;
        this.id = id;
        this.createdBy = createdBy;
        this.messageText = messageText;
        this.createDate = createDate;
        this.sentStatus = sentStatus;
        this.forceAttachments = forceAttachments;
        // A null argument leaves the field null. Otherwise the copy keeps later changes to the
        // caller's list out of this message.
        if (attachments != null) this.attachments = new ArrayList<>(attachments);
    }

    public boolean hasAttachments() {
        return forceAttachments || (attachments != null && !attachments.isEmpty());
    }

    public enum SentStatus {
        UNSENT(0),
        SENT(1),
        FAILED(-1);

        public final int id;

        SentStatus(int id) {
            this.id = id;
        }

        /**
         * Maps -1 to FAILED and 0 to UNSENT. 1 and every other value fall through to SENT, so
         * fromId(7) returns SENT.
         */
        public static SentStatus fromId(int id) {
            switch (id) {
                case -1:
                    return FAILED;
                case 0:
                    return UNSENT;
                case 1:
                default:
                    return SENT;
            }
        }
    }

    public final static class Attachment {

        public static final String TYPE_IMAGE = "image";

        public final String url;
        public final String type;

        public Attachment(String url, String type) {
            this.url = url;
            this.type = type;
        }

    }
}
