/*
 * Stores each message with an autoincrement local id, which attachments refer to, and a unique
 * server Id. insertMessage writes the row and stores the new local id back on the Message. It then
 * saves the message's attachments through AttachmentTable. Reads map rows with fromCursor and
 * fetch attachments only for rows flagged hasAttachment. Sent status is stored as a
 * Message.SentStatus id, with null saved as SENT. updateMessageStatus later rewrites a row's Id,
 * date and status by its local id.
 */
package app.igc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.db.tables.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageTable extends CursorHelper {
    public static void createTable(SQLiteDatabase database) {
        // SQLite lets a UNIQUE column hold many NULLs, so any number of messages without a server
        // Id can be stored.
        database.execSQL("CREATE TABLE IF NOT EXISTS IGC_Message("
                + "LocalId INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Id TEXT UNIQUE,"
                + "ConversationId TEXT,"
                + "CreatedBy TEXT,"
                + "MessageText TEXT,"
                + "CreateDate INT,"
                + "hasAttachment BOOLEAN,"
                + "sentStatus INT,"
                + "FOREIGN KEY(ConversationId) REFERENCES IGC_Conversation(Id) ON DELETE CASCADE"
                + ")");

        // This index also lacks IF NOT EXISTS, so createTable can run only once per database.
        database.execSQL("CREATE INDEX CreateDateIndex ON IGC_Message (CreateDate)");
    }

    /**
     * The caller owns the cursor and must close it; each flagged row costs one extra attachment
     * query.
     */
    private static List<Message> readMessages(Cursor cursor, SQLiteDatabase database) {
        ArrayList<Message> messages = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message message = fromCursor(cursor);
            if (getBoolean(cursor, "hasAttachment")) {
                message.attachments = AttachmentTable.getAttachments(database, message.localId);
            }
            messages.add(message);
            cursor.moveToNext();
        }
        return messages;
    }

    /**
     * Attachments are passed as null here; readMessages fills them when the row's flag is set.
     */
    public static Message fromCursor(Cursor cursor) {
        return new Message(
                getInt(cursor, "LocalId"),
                getString(cursor, "Id"),
                getString(cursor, "CreatedBy"),
                getString(cursor, "MessageText"),
                getDate(cursor, "CreateDate"),
                Message.SentStatus.fromId(getInt(cursor, "sentStatus")),
                getBoolean(cursor, "hasAttachment"),
                null);
    }

    /**
     * Removes message rows only; their attachments go too only when SQLite foreign-key enforcement
     * is on for the connection.
     */
    public static void deleteByConversation(SQLiteDatabase database, String conversationId) {
        database.delete(
                "IGC_Message",
                "ConversationId=?",
                new String[]{conversationId});
    }

    /**
     * Matches on localId, so the Message must come from a read or a successful insert.
     */
    public static void deleteMessage(SQLiteDatabase database, Message message) {
        database.delete(
                "IGC_Message",
                "LocalId=?",
                new String[]{String.valueOf(message.localId)});
    }

    public static Cursor queryMessagesCursor(SQLiteDatabase database, String conversationId) {
        String[] columns = {
                "LocalId as _id",
                "LocalId",
                "LocalId",
                "Id",
                "ConversationId",
                "CreatedBy",
                "MessageText",
                "CreateDate",
                "hasAttachment",
                "sentStatus"
        };

        // Messages with the same CreateDate are ordered by status id, highest first.
        return database.query(
                "IGC_Message",
                columns,
                "ConversationId=?",
                new String[]{conversationId},
                null,
                null,
                "CreateDate ASC, sentStatus DESC");
    }

    public static List<Message> getMessages(SQLiteDatabase database, String conversationId) {
        Cursor cursor = queryMessagesCursor(database, conversationId);
        List<Message> messages = readMessages(cursor, database);
        cursor.close();
        return messages;
    }

    public static List<Message> getSentMessages(SQLiteDatabase database, String conversationId) {

        // All rows share the SENT status, so CreateDate alone orders them.
        Cursor cursor = database.query(
                "IGC_Message",
                new String[]{
                        "LocalId as _id",
                        "LocalId",
                        "LocalId",
                        "Id",
                        "ConversationId",
                        "CreatedBy",
                        "MessageText",
                        "CreateDate",
                        "hasAttachment",
                        "sentStatus"
                },
                "ConversationId=? AND sentStatus=?",
                new String[]{conversationId, String.valueOf(Message.SentStatus.SENT.id)},
                null,
                null,
                "CreateDate ASC");
        List<Message> messages = readMessages(cursor, database);
        cursor.close();
        return messages;
    }

    public static void insertMessage(SQLiteDatabase database, Message message, String conversationId) {
        // With CONFLICT_IGNORE the call returns -1 when a message with the same Id exists, so
        // localId becomes -1 and attachments are skipped rather than duplicated. The cast to int
        // assumes row ids stay within int range.
        message.localId = (int) database.insertWithOnConflict(
                "IGC_Message",
                null,
                toContentValues(message, conversationId),
                SQLiteDatabase.CONFLICT_IGNORE);
        if (message.localId != -1) {
            AttachmentTable.insertAttachments(database, message);
        }
    }

    public static void saveMessages(SQLiteDatabase database, List<Message> messages, String conversationId) {
        // A null list is ignored. All messages share one transaction, which nests into the
        // caller's when called from ConversationTable.saveConversations.
        if (messages == null) return;
        database.beginTransaction();
        try {
            for (Message message : messages) {
                insertMessage(database, message, conversationId);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    static public ContentValues toContentValues(Message message, String conversationId) {
        ContentValues values = new ContentValues(6);
        Message.SentStatus status;
        // A message with no status, such as one built without it, is stored as SENT and will be
        // returned by getSentMessages.
        if (message.sentStatus == null) {
            status = Message.SentStatus.SENT;
        } else {
            status = message.sentStatus;
        }

        values.put("Id", message.id);
        values.put("ConversationId", conversationId);
        values.put("CreatedBy", message.createdBy);
        values.put("MessageText", message.messageText);
        values.put("CreateDate", dateToString(message.createDate));
        // This flag alone decides whether readMessages looks up attachments for the row.
        values.put("hasAttachment", message.hasAttachments());
        values.put("sentStatus", status.id);
        return values;
    }

    /**
     * The row is chosen by the localId argument, not message.localId. With CONFLICT_REPLACE, if
     * the new Id already belongs to another row, SQLite deletes that row before updating this one.
     * Returns the number of rows changed.
     */
    static public int updateMessageStatus(SQLiteDatabase database, int localId, Message message, Message.SentStatus status) {
        ContentValues values = new ContentValues(3);
        values.put("Id", message.id);
        values.put("CreateDate", dateToString(message.createDate));
        values.put("sentStatus", status.id);
        return database.updateWithOnConflict(
                "IGC_Message",
                values,
                "LocalId=?",
                new String[]{Integer.toString(localId)},
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
