/*
 * Owns the SQLite file for in-game conversations and forwards each read or write to the static
 * table classes, getting a readable or writable connection on every call. Conversations, messages,
 * attachments, participants and accounts sit in separate tables linked by conversation id and
 * message local id. Their cascading deletes depend on foreign keys, which onOpen turns on for each
 * writable connection. Sync code stamps conversations with a sync time through saveConversations
 * or saveConversation, then passes the same value to deleteStaleConversations to drop rows that
 * were not stamped.
 */
package com.pridetix.geocaching.intro.igc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pridetix.geocaching.intro.igc.db.tables.AttachmentTable;
import com.pridetix.geocaching.intro.igc.db.tables.ConversationTable;
import com.pridetix.geocaching.intro.igc.db.tables.MessageTable;
import com.pridetix.geocaching.intro.igc.db.tables.ParticipantTable;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.Date;
import java.util.List;

public class IgcDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, so each new number
     * needs a matching case there.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "pridetix_igc.db";

    public IgcDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Conversations come back newest first by last message date, with one participant query per
     * conversation; messages are not loaded.
     */
    public List<Conversation> getConversations() {
        SQLiteDatabase db = getReadableDatabase();
        List<Conversation> conversations = ConversationTable.getAllConversations(db);
        for (Conversation conversation : conversations) {
            conversation.participants = ParticipantTable.getParticipants(db, conversation.id);
        }
        return conversations;
    }

    public List<Message.Attachment> getAttachments(Message message) {
        SQLiteDatabase db = getReadableDatabase();
        return AttachmentTable.getAttachments(db, message.localId);
    }

    public Conversation getConversation(String conversationId) {
        SQLiteDatabase db = getReadableDatabase();
        Conversation conversation = ConversationTable.getConversation(db, conversationId);
        if (conversation != null) {
            conversation.participants = ParticipantTable.getParticipants(db, conversation.id);
        }
        return conversation;
    }

    /**
     * Despite the name, only rows whose status is SENT are returned, oldest first, with
     * attachments filled in for flagged rows.
     */
    public List<Message> getMessages(String conversationId) {
        SQLiteDatabase db = getReadableDatabase();
        return MessageTable.getSentMessages(db, conversationId);
    }

    /**
     * Returns the conversations this account has not read up to the last message, each with all
     * its messages and participants loaded, which costs several queries per result.
     */
    public List<Conversation> getUnreadConversations(String accountId) {
        SQLiteDatabase db = getReadableDatabase();
        return ConversationTable.getConversationsForAccount(db, accountId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All tables are created in one transaction, so if any statement throws, none are kept and
        // opening the database fails.
        db.beginTransaction();
        try {
            ConversationTable.createTable(db);
            MessageTable.createTable(db);
            AttachmentTable.createTable(db);
            ParticipantTable.createTables(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign keys must be enabled on each connection for the ON DELETE CASCADE clauses to
        // remove child rows with their parents; a read-only connection deletes nothing, so it is
        // skipped.
        if (!db.isReadOnly()) {
            // enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The loop applies each step after oldVersion up to newVersion in turn; going from 1 to 2
        // runs only case 2. A failing step is recorded and logged but not rethrown, so the open
        // still completes at the new version.
        int oldversion = oldVersion;
        while (++oldversion <= newVersion) {
            switch (oldversion) {
                case 2:
                    // version 2 adds the sync-to-device date column
                    try {
                        ConversationTable.addSyncToDeviceColumn(db);
                    } catch (SQLiteException sqle) {
                        FirebaseCrashlytics.getInstance().recordException(sqle);
                        Log.e("GEO_SQL", "Error upgrading Database to version: " + oldversion, sqle);
                    }
            }
        }
    }

    public void updateLastMessageSnippet(String conversationId, String snippet) {
        ConversationTable.updateLastMessageSnippet(getWritableDatabase(), conversationId, snippet);
    }

    /**
     * Also removes these participants' IGC_Account rows that no other conversation uses.
     */
    public void deleteParticipants(String conversationId) {
        ParticipantTable.deleteParticipants(getWritableDatabase(), conversationId);
    }

    public Cursor getMergedMessages(String conversationId, String readReceipt) {
        SQLiteDatabase db = getReadableDatabase();
        return MessageTable.getMergedMessages(db, conversationId, readReceipt);
    }

    /**
     * The snippet changes only for non-empty text, so a message without text keeps the previous
     * snippet. MessageTable.saveMessage writes the new local id into sentMessage, or -1 when a row
     * with the same Id already exists.
     */
    public Message saveMessage(Message sentMessage, String conversationId) {
        if (sentMessage.messageText != null && !sentMessage.messageText.isEmpty()) {
            // update conversation's last message snippet
            ConversationTable.updateLastMessageSnippet(getWritableDatabase(), conversationId, sentMessage.messageText);
        }

        // save the message
        MessageTable.saveMessage(getWritableDatabase(), sentMessage, conversationId);
        return sentMessage;
    }

    /**
     * Every conversation in the list is stamped with syncTime; a later deleteStaleConversations
     * with the same value removes rows that were not in the list.
     */
    public void saveConversations(List<Conversation> userConversations, Long syncTime) {
        ConversationTable.saveConversations(getWritableDatabase(), userConversations, syncTime);
    }

    public void saveConversation(Conversation currentConversation, Long syncTime) {
        SQLiteDatabase db = getWritableDatabase();
        ConversationTable.upsertConversation(db, currentConversation, syncTime);
    }

    public void saveMessages(List<Message> messages, String conversationId) {
        MessageTable.saveMessages(getWritableDatabase(), messages, conversationId);
    }

    public void updateMessageStatus(int localId, Message pendingMessage, Message.SentStatus sent) {
        MessageTable.updateMessageStatus(getWritableDatabase(), localId, pendingMessage, sent);
    }

    public void deleteMessage(Message message) {
        MessageTable.deleteMessage(getWritableDatabase(), message);
    }

    public void deleteStaleConversations(Long syncTime) {
        ConversationTable.deleteStaleConversations(getWritableDatabase(), syncTime);
    }

    /**
     * Two writes run outside a transaction: the conversation's last message fields, then the last
     * viewed id of every participant, which drops the conversation from getUnreadConversations for
     * all accounts. The row is then read back.
     */
    public Conversation updateLastMessage(String conversationId, Message message) {
        ConversationTable.updateLastMessage(getWritableDatabase(), conversationId, message);
        ParticipantTable.updateLastViewedMessage(getWritableDatabase(), conversationId, message.id);
        return getConversation(conversationId);
    }

    public void updateSuccessfulSyncDate(String conversationId, Date maxSyncDateTime) {
        ConversationTable.updateSuccessfulSyncDate(getWritableDatabase(), conversationId, maxSyncDateTime);
    }

    public void deleteDatabase(Context context) {
        // The connection is closed first so the file can be removed; a later get call on this
        // helper opens and creates a fresh database.
        close(); // close open database connection
        context.deleteDatabase(DATABASE_NAME);
    }

    public void deleteMessagesForConversation(String conversationId) {
        MessageTable.deleteMessagesForConversation(getWritableDatabase(), conversationId);
    }
}
