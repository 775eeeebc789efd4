/*
 * Holds one messaging conversation: fixed metadata from the seven-argument constructor, a mutable
 * participant list, and a locally attached message list. The other two constructors build an
 * outgoing conversation from one account summary or from a collection of usernames. They leave
 * every metadata field null, so only participants carry data. Messages sit in a transient field,
 * so serialization that honours that modifier leaves them out. getMessages and setMessages read
 * and replace that list.
 */
package com.pridetix.geocaching.intro.types.igc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Conversation {
    public final String          id;
    public final String          createdBy;
    public final Date            createDate;
    public final Date            lastMessageDate;
    public final String          lastMessageText;
    public final String          lastMessageId;
    public final Date            syncDate;
    /**
     * Not final: the first constructor leaves it null, and the other two assign a newly built
     * list.
     */
    public       ArrayList<Participant> participants;
    /**
     * Every constructor starts this as an empty list, so getMessages returns non-null unless
     * setMessages was passed null.
     */
    transient    List<Message> messages = new ArrayList<>();

    public Conversation(String id, String createdBy, Date createDate, Date lastMessageDate, String lastMessageText, String lastMessageId,
                        Date syncDate) {
        this.id = id;
        this.createdBy = createdBy;
        this.createDate = createDate;
        this.lastMessageDate = lastMessageDate;
        this.lastMessageText = lastMessageText;
        this.lastMessageId = lastMessageId;
        this.syncDate = syncDate;
    }

    /**
     * Use for building a conversation to a single user.
     */
    public Conversation(AccountSummary accountSummary) {
        ArrayList<Participant> tempList = new ArrayList<>();
        tempList.add(new Participant(accountSummary));
        participants = tempList;
        id = null;
        createdBy = null;
        createDate = null;
        lastMessageDate = null;
        lastMessageText = null;
        lastMessageId = null;
        syncDate = null;
    }

    /**
     * Use for building a conversation with multiple users
     */
    public Conversation(Collection<String> usernames) {
        ArrayList<Participant> tempList = new ArrayList<>();
        // Each username becomes a Participant whose accountId holds the username. An empty
        // collection gives an empty list, and duplicate names are kept.
        for (String username : usernames)
            tempList.add(new Participant(username));
        participants = tempList;
        id = null;
        createdBy = null;
        createDate = null;
        lastMessageDate = null;
        lastMessageText = null;
        lastMessageId = null;
        syncDate = null;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        // Stores the caller's list reference rather than a copy, so later changes the caller makes
        // show up here.
        this.messages = messages;
    }
}
