/*
 * Persists conversations in IGC_Conversation and saves each one with its messages and
 * participants. saveConversations upserts every conversation in one transaction and stamps it with
 * the caller's sync-to-device date. It then passes the conversation's messages to MessageTable and
 * its participants to ParticipantTable. deleteSynced later removes conversations that carry a
 * different stamp. All reads map rows through fromCursor: one conversation by id, a cursor ordered
 * by last message date, or the unread conversations of an account with their messages and
 * participants loaded.
 */
package app.igc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.db.tables.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationTable extends CursorHelper {
    /**
     * SuccessfulSyncDate is not among these columns, so saving a conversation never overwrites it;
     * in this class only updateSyncDate writes it.
     */
    static private ContentValues toContentValues(Conversation conversation, Long syncToDeviceDate) {
        ContentValues values = new ContentValues(7);
        values.put("Id", conversation.id);
        values.put("CreatedBy", conversation.createdBy);
        values.put("CreateDate", dateToString(conversation.createDate));
        values.put("LastMessageDate", dateToString(conversation.lastMessageDate));
        values.put("LastMessageSnippet", conversation.lastMessageText);
        values.put("LastMessageId", conversation.lastMessageId);
        values.put("SuccessfulSyncToDeviceDate", syncToDeviceDate);
        return values;
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS IGC_Conversation("
                + "Id TEXT PRIMARY KEY,"
                + "CreatedBy TEXT,"
                + "CreateDate INT,"
                + "LastMessageDate INT,"
                + "LastMessageSnippet TEXT,"
                + "LastMessageId TEXT,"
                + "SuccessfulSyncDate INT NOT NULL DEFAULT -1,"
                + "SuccessfulSyncToDeviceDate INT NOT NULL DEFAULT -1"
                + ")");
        // Unlike the table, the index has no IF NOT EXISTS, so createTable can run only once per
        // database; a second call throws when the index already exists.
        database.execSQL("CREATE INDEX LastMessageDateIndex ON IGC_Conversation (LastMessageDate)");
    }

    /**
     * Reads seven columns by name and works with any cursor that has them;
     * SuccessfulSyncToDeviceDate is not read back into the Conversation.
     */
    public static Conversation fromCursor(Cursor cursor) {
        return new Conversation(
                getString(cursor, "Id"),
                getString(cursor, "CreatedBy"),
                getDate(cursor, "CreateDate"),
                getDate(cursor, "LastMessageDate"),
                getString(cursor, "LastMessageSnippet"),
                getString(cursor, "LastMessageId"),
                getDate(cursor, "SuccessfulSyncDate"));
    }

    /**
     * Returns null when no row has this id.
     */
    public static Conversation getConversation(SQLiteDatabase database, String id) {
        Conversation conversation = null;

        Cursor cursor = database.query(
            "IGC_Conversation",
            null,
            "Id=?",
            new String[]{id},
            null,
            null,
            null);

        if (cursor.moveToFirst()) {
            conversation = fromCursor(cursor);
        }
        cursor.close();

        return conversation;
    }

    public static Cursor queryConversations(SQLiteDatabase database) {
        // The _id alias is the column name Android's CursorAdapter requires; rows come newest last
        // message first, using the LastMessageDate index.
        String[] columns = {
                "Id as _id",
                "Id",
                "CreatedBy",
                "CreateDate",
                "LastMessageDate",
                "LastMessageSnippet",
                "LastMessageId",
                "SuccessfulSyncDate"
        };

        return database.query(
                "IGC_Conversation",
                columns,
                null,
                null,
                null,
                null,
                "LastMessageDate DESC");
    }

    /**
     * Loads only the conversation rows; messages and participants are left unset here.
     */
    public static List<Conversation> getAllConversations(SQLiteDatabase database) {
        List<Conversation> conversations = new ArrayList<>();
        Cursor cursor = queryConversations(database);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            conversations.add(fromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return conversations;
    }

    /**
     * Both Id columns are TEXT, so a shorter id sorts first and ids of one length compare as
     * strings. A participant whose
     * LastViewedMessageId is null has never viewed a message, and its conversation is always
     * included.
     */
    public static List<Conversation> getConversationsForAccount(SQLiteDatabase database, String accountId) {
        // Conversations of the account whose last message it has not viewed yet
        Cursor cursor = database.rawQuery(
                "SELECT * FROM IGC_Conversation AS c, IGC_Participant AS p "
                + " WHERE c.Id = p.ConversationId"
                + " AND p.AccountId = ? "
                + " AND (length(p.LastViewedMessageId) < length(c.LastMessageId) OR (length(p.LastViewedMessageId) = length(c.LastMessageId)"
                + " AND p.LastViewedMessageId < c.LastMessageId) OR p.LastViewedMessageId ISNULL );",
                new String[] {accountId});

        // Each matched conversation costs further queries for its messages, their attachments and
        // its participants, so the list is fully loaded before returning.
        List<Conversation> conversations = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Conversation c = fromCursor(cursor);
            c.setMessages(MessageTable.getMessages(database, c.id));
            c.participants = ParticipantTable.getParticipants(database, c.id);
            conversations.add(c);
            cursor.moveToNext();
        }

        cursor.close();
        return conversations;
    }

    /**
     * conflictAlgorithm decides what happens when the Id already exists; upsertConversation passes
     * CONFLICT_IGNORE.
     */
    private static void insertConversation(SQLiteDatabase database, Conversation conversation, int conflictAlgorithm, Long syncToDeviceDate) {
        database.insertWithOnConflict(
                "IGC_Conversation",
                null,
                toContentValues(conversation, syncToDeviceDate),
                conflictAlgorithm);
    }

    /**
     * All conversations, messages and participants go into one transaction; the inner transactions
     * of MessageTable and ParticipantTable nest into it, so an exception anywhere rolls back the
     * whole batch. A null message list is skipped, but conversation.participants must be non-null
     * because saveParticipants iterates it unchecked.
     */
    public static void saveConversations(SQLiteDatabase database, List<Conversation> conversations, Long syncToDeviceDate) {
        if (conversations == null) return;
        database.beginTransaction();
        try {
            for (Conversation conversation : conversations) {
                upsertConversation(database, conversation, syncToDeviceDate);
                // Messages are inserted with CONFLICT_IGNORE on their unique Id, so already stored
                // messages keep their local rows and are not updated.
                MessageTable.saveMessages(database, conversation.getMessages(), conversation.id);
                ParticipantTable.saveParticipants(database, conversation.participants);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes every conversation whose stamp differs from the given date. For example, if a sync
     * saves with 1000, a row last stamped 900 or still at the default -1 is removed.
     * syncToDeviceDate must be non-null, since Long.toString unboxes it.
     */
    public static void deleteSynced(SQLiteDatabase database, Long syncToDeviceDate) {
        database.delete(
                "IGC_Conversation",
                "SuccessfulSyncToDeviceDate!=?",
                new String[]{Long.toString(syncToDeviceDate)});
    }

    /**
     * Id is removed so the key is only matched, not rewritten; a return of 0 means no stored
     * conversation has this id.
     */
    private static int updateConversation(SQLiteDatabase database, Conversation conversation, Long syncToDeviceDate) {
        ContentValues values = toContentValues(conversation, syncToDeviceDate);
        values.remove("Id");
        return database.update(
                "IGC_Conversation",
                values,
                "Id=?",
                new String[]{conversation.id});
    }

    /**
     * Keeps the list ordering and the unread check in getConversationsForAccount in step with the
     * newest message; returns 0 if the conversation is not stored.
     */
    public static int updateLastMessage(SQLiteDatabase database, String conversationId, Message lastMessage) {
        ContentValues values = new ContentValues();
        values.put("LastMessageId", lastMessage.id);
        values.put("LastMessageDate", dateToString(lastMessage.createDate));
        values.put("LastMessageSnippet", lastMessage.messageText);

        return database.update(
                "IGC_Conversation",
                values,
                "Id=?",
                new String[]{conversationId});
    }

    /**
     * Changes only the snippet, leaving LastMessageId and LastMessageDate as they were.
     */
    public static int updateLastMessageSnippet(SQLiteDatabase database, String conversationId, String lastMessageText) {
        ContentValues values = new ContentValues();
        values.put("LastMessageSnippet", lastMessageText);

        return database.update(
                "IGC_Conversation",
                values,
                "Id=?",
                new String[]{conversationId});
    }

    public static void upsertConversation(SQLiteDatabase database, Conversation conversation, Long syncToDeviceDate) {
        // Updating first keeps the existing row. A replacing insert would delete it, reset
        // SuccessfulSyncDate to -1 and, with foreign keys enforced, cascade the delete to its
        // messages and participants.
        if (updateConversation(database, conversation, syncToDeviceDate) == 0) {
            insertConversation(database, conversation, SQLiteDatabase.CONFLICT_IGNORE, syncToDeviceDate);
        }
    }

    /**
     * Touches only SuccessfulSyncDate and does nothing if the id is not stored.
     */
    public static void updateSyncDate(SQLiteDatabase database, String conversationId, Date date) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("SuccessfulSyncDate", dateToString(date));

            database.update(
                    "IGC_Conversation",
                    contentValues,
                    "Id=?",
                    new String[]{conversationId});
    }

    public static void addSyncToDeviceColumn(SQLiteDatabase database) {
        // Running this on a table that already has the column, as one built by createTable does,
        // makes SQLite throw a duplicate column error.
        database.execSQL("ALTER TABLE IGC_Conversation ADD COLUMN SuccessfulSyncToDeviceDate INT NOT NULL DEFAULT -1");
    }
}
