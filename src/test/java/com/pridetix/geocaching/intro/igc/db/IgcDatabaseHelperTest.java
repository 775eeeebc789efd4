/*
 * Checks the database helper that stores in-game chat data on the device: conversations, their
 * participants and their messages. Each test builds an IgcDatabaseHelper on the Robolectric
 * application context and saves conversations through saveConversations or saveConversation. It
 * then reads them back with getUnreadConversations, getConversation or getMessages. Between the
 * save and the read it may call one of the update or delete methods, so each assertion pins the
 * effect of that one call on what the reads return.
 */
package com.pridetix.geocaching.intro.igc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.types.igc.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IgcDatabaseHelperTest {

    // A synced conversation lands in the inbox as unread for its participant until its last message is viewed
    @Test
    public void syncedConversationIsUnreadUntilItsLastMessageIsViewed() {
        IgcDatabaseHelper db = new IgcDatabaseHelper(ApplicationProvider.getApplicationContext());
        // A fixed instant keeps every timestamp in the test the same on every run.
        Date now = new Date(1_700_000_000_000L);
        Message last = new Message(0, "m1", "bob", "Found it!", now, Message.SentStatus.SENT, false, null);
        Conversation convo = new Conversation("c1", "bob", now, now, "Found it!", "m1", now);
        // The participant's last argument is null here, while the second test puts the viewed
        // message id "MS9" in the same slot, so ana starts with nothing viewed.
        convo.participants = new ArrayList<>(Collections.singletonList(new Participant("ana", "c1", "", "ana", now, null)));
        convo.setMessages(Collections.singletonList(last));

        db.saveConversations(Collections.singletonList(convo), 1L);

        List<Conversation> unread = db.getUnreadConversations("ana");
        assertEquals(1, unread.size());
        assertEquals("Found it!", unread.get(0).lastMessageText);
        assertEquals("ana", unread.get(0).participants.get(0).username);

        // Recording the conversation's own last message as viewed is the only step between the two
        // reads, so it alone must take c1 out of ana's unread list.
        db.updateLastMessage("c1", last);
        assertTrue(db.getUnreadConversations("ana").isEmpty());
    }

    // A conversation stays unread while the viewed message id is shorter than the newer last message id
    @Test
    public void conversationWithANewerLongerMessageIdIsUnread() {
        IgcDatabaseHelper db = new IgcDatabaseHelper(ApplicationProvider.getApplicationContext());
        Date now = new Date(1_700_000_000_000L);
        // Compared character by character, "MS9" sorts after "MS10" because '9' > '1', yet the
        // assertion below expects c5 to count as unread.
        Conversation convo = new Conversation("c5", "bob", now, now, "Hi", "MS10", now);
        convo.participants = new ArrayList<>(Collections.singletonList(new Participant("ana", "c5", "", "ana", now, "MS9")));
        convo.setMessages(Collections.<Message>emptyList());
        db.saveConversations(Collections.singletonList(convo), 1L);

        assertEquals(1, db.getUnreadConversations("ana").size());
    }

    // Clearing one conversation's participants leaves the name of a participant who also takes part in another
    @Test
    public void clearedConversationLeavesASharedParticipantsNameInTheOther() {
        IgcDatabaseHelper db = new IgcDatabaseHelper(ApplicationProvider.getApplicationContext());
        Date now = new Date(1_700_000_000_000L);
        List<Conversation> convos = new ArrayList<>();
        for (String id : new String[]{"c3", "c4"}) {
            Conversation convo = new Conversation(id, "bob", now, now, "Hi", "", now);
            convo.participants = new ArrayList<>(Collections.singletonList(new Participant("ana", id, "", "ana", now, null)));
            convo.setMessages(Collections.<Message>emptyList());
            convos.add(convo);
        }
        db.saveConversations(convos, 1L);

        // Both conversations list the same username, ana, so removing c3's participants must not
        // remove a name that c4 still needs.
        db.deleteParticipants("c3");
        assertEquals("ana", db.getConversation("c4").participants.get(0).username);
    }

    // A composed message waits as unsent and joins the conversation once the server has taken it
    @Test
    public void pendingMessageShowsOnceMarkedSent() {
        IgcDatabaseHelper db = new IgcDatabaseHelper(ApplicationProvider.getApplicationContext());
        Date now = new Date(1_700_000_000_000L);
        db.saveConversation(new Conversation("c2", "ana", now, now, "", "", now), 1L);

        // The message has no server id yet, and the returned copy carries the localId that the
        // status update below uses to find it.
        Message pending = db.saveMessage(new Message(0, null, "ana", "On my way", now, Message.SentStatus.UNSENT, false, null), "c2");
        // While the message is UNSENT, getMessages leaves it out, even though it is already stored
        // for c2.
        assertTrue(db.getMessages("c2").isEmpty());

        // The update is keyed by the local id and brings the server's id "m9", which the read
        // below must return in place of the missing one.
        db.updateMessageStatus(pending.localId, new Message(0, "m9", "ana", "On my way", now, Message.SentStatus.SENT, false, null), Message.SentStatus.SENT);
        List<Message> sent = db.getMessages("c2");
        assertEquals(1, sent.size());
        assertEquals("m9", sent.get(0).id);
        assertEquals("On my way", sent.get(0).messageText);
    }
}
