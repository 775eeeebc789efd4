/*
 * Stores messages per conversation with an autoincrement local id, a unique server Id and a sent
 * status, and rebuilds Message objects from rows together with their attachments. Saves insert
 * with conflicts ignored, so a message whose Id is already stored is skipped along with its
 * attachments. Reads filter by conversation and order by creation date. getMergedMessages splits a
 * conversation around a read receipt and joins the parts, with a separator row, into one cursor.
 */
package com.pridetix.geocaching.intro.igc.db.tables;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.database2.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageTable extends CursorHelper {
    /**
     * LocalId is assigned by SQLite and is what attachments and status updates refer to; the
     * UNIQUE constraint on Id still allows several rows with a null Id.
     */
    public static void createTable(SQLiteDatabase db) {
        String sqlCreateMessageTable = "CREATE TABLE IF NOT EXISTS" +
                " IGC_Message(" +
                "LocalId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Id TEXT UNIQUE," +
                "ConversationId TEXT," +
                "CreatedBy TEXT," +
                "MessageText TEXT," +
                "CreateDate INT," +

                "hasAttachment BOOLEAN," +

                "sentStatus INT," +

                "FOREIGN KEY(ConversationId) REFERENCES IGC_Conversation(Id)" +
                " ON DELETE CASCADE" +
                ")";
        db.execSQL(sqlCreateMessageTable);

        String messageDateIndex = "CREATE INDEX " +
                "CreateDateIndex ON IGC_Message (CreateDate)";
        db.execSQL(messageDateIndex);
    }

    public static Cursor queryMessages(SQLiteDatabase db, String conversationId) {
        String[] projection = {
                "LocalId as _id",
                "LocalId",
                "LocalId",
                "Id",
                "ConversationId",
                "CreatedBy",
                "MessageText",
                "CreateDate",
                "hasAttachment",
                "sentStatus",
        };
        // Rows with equal CreateDate are ordered by sentStatus, higher ids first.
        return db.query("IGC_Message",
                projection,
                "ConversationId=?",
                new String[]{conversationId},
                null, null,
                "CreateDate ASC, "
                        + "sentStatus DESC"
        );
    }

    public static List<Message> getMessagesForConversation(SQLiteDatabase db, String conversationId) {
        Cursor cursor = queryMessages(db, conversationId);
        List<Message> messages = readMessages(cursor, db);
        cursor.close();

        return messages;
    }

    /**
     * Only rows whose sentStatus equals the SENT id are returned, so rows stored with any other
     * status are left out.
     */
    public static List<Message> getSentMessages(SQLiteDatabase db, String conversationId) {
        String[] projection = {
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

        String whereClause = "ConversationId=? AND " +
                "sentStatus=?";
        String[] whereValues = {conversationId, String.valueOf(Message.SentStatus.SENT.id)};
        Cursor cursor = db.query("IGC_Message",
                projection,
                whereClause,
                whereValues,
                null, null,
                "CreateDate ASC"
        );
        List<Message> messages = readMessages(cursor, db);
        cursor.close();

        return messages;
    }

    /**
     * A null list is ignored. One transaction covers every message and its attachments, and it
     * nests in the caller's transaction when called from ConversationTable.saveConversations.
     */
    public static void saveMessages(SQLiteDatabase db, List<Message> messages, String conversationId) {
        if (messages == null) {
            return;
        }

        db.beginTransaction();
        try {
            for (Message message : messages) {
                saveMessage(db, message, conversationId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * insertWithOnConflict returns the new row id, or -1 when the Id already exists and the insert
     * is ignored; either result overwrites message.localId, narrowed to int. Attachments are
     * written only for a new row, so a repeated sync does not add them again.
     */
    public static void saveMessage(SQLiteDatabase db, Message message, String conversationId) {
        ContentValues values = toContentValues(message, conversationId);
        message.localId = (int) db.insertWithOnConflict("IGC_Message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (message.localId != -1) {
            AttachmentTable.insertAttachments(db, message);
        }
    }

    public static void deleteMessage(SQLiteDatabase db, Message message) {
        // Deleting by local id also removes the message's attachments when foreign keys are on.
        db.delete("IGC_Message",
                "LocalId=?",
                new String[]{String.valueOf(message.localId)}
        );
    }

    public static void deleteMessagesForConversation(SQLiteDatabase db, String conversationId) {
        db.delete("IGC_Message",
                "ConversationId=?",
                new String[]{conversationId});
    }

    /**
     * Returns a merged cursor with the conversation's messages up to the read receipt (plus any not yet sent),
     * then a separator row of type "new" when there are both read and unread messages, and then the sent
     * messages after the read receipt. If the read receipt is null, or its message cannot be found, all
     * messages of the conversation are returned in one list.
     */
    @SuppressLint("Recycle")
    public static Cursor getMergedMessages(SQLiteDatabase db, String conversationId, String readReceipt) {
        // Read part: rows at or before the receipt's time, plus every row not yet SENT whatever
        // its time, so unsent messages stay in the first list.
        String readConversationString = "ConversationId=? AND ("
                + "CreateDate<=? OR "
                + "sentStatus!=?)";
        // Unread part: SENT rows strictly after the receipt's time. Together with the read part,
        // each row that has a date and status falls into exactly one of the two.
        String unreadConversationString = "ConversationId=? AND "
                + "CreateDate>? AND "
                + "sentStatus==?";
        String[] projection = {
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
        Cursor lastRead = null;
        if (readReceipt != null) {
            lastRead = db.query("IGC_Message",
                    projection,
                    "Id=?",
                    new String[]{readReceipt},
                    null, null, null);
        }

        Cursor a, b, c;
        // Only the receipt row's CreateDate is used, and it must exist in the table for the split
        // to happen.
        if (lastRead != null && lastRead.moveToFirst()) {
            // create a message from the last read row
            Message message = fromCursor(lastRead);
            lastRead.close();

            // messages up to that time, plus any not yet sent
            a = db.query("IGC_Message",
                    projection,
                    readConversationString,
                    new String[]{conversationId, dateToString(message.createDate),
                            String.valueOf(Message.SentStatus.SENT.id)},
                    null, null,
                    "CreateDate ASC"
            );
            b = db.query("IGC_Message",
                    projection,
                    unreadConversationString,
                    new String[]{conversationId, dateToString(message.createDate),
                            String.valueOf(Message.SentStatus.SENT.id)},
                    null, null,
                    "CreateDate ASC"
            );// these are the unread messages

            // Create a string cursor
            MatrixCursor unreadSeparatorCursor = new MatrixCursor(new String[]{"_id", "type"});
            c = unreadSeparatorCursor;
            // if there are unread messages and there are read messages, add a string to be used as separator
            if (a.getCount() > 0 && b.getCount() > 0) {
                unreadSeparatorCursor.addRow(new Object[]{0, "new"});
            }
        } else {
            if (lastRead != null) {
                lastRead.close();
            }
            b = CursorHelper.emptyCursor();
            c = CursorHelper.emptyCursor();
            a = db.query("IGC_Message",
                    projection,
                    "ConversationId=?",
                    new String[]{conversationId},
                    null, null,
                    "CreateDate ASC"
            );
        }

        // The parts are merged as read, separator, unread. Closing the returned MergeCursor closes
        // all of them, so the caller owns it.
        return new MergeCursor(new Cursor[]{a, c, b});
    }

    public static ContentValues toContentValues(Message message, String conversationId) {
        Message.SentStatus status = message.sentStatus;
        // A null status is stored as SENT, so such a message appears in getSentMessages and can
        // fall into the unread part of getMergedMessages.
        if (status == null) status = Message.SentStatus.SENT;
        ContentValues contentValues = new ContentValues(6);
        contentValues.put("Id", message.id);
        contentValues.put("ConversationId", conversationId);
        contentValues.put("CreatedBy", message.createdBy);
        contentValues.put("MessageText", message.messageText);
        contentValues.put("CreateDate", dateToString(message.createDate));
        // hasAttachment stores hasAttachments(). readMessages uses it to decide whether to load
        // attachments.
        contentValues.put("hasAttachment", message.hasAttachments());
        contentValues.put("sentStatus", status.id);
        return contentValues;
    }

    /**
     * Attachments start as null here; readMessages loads them for rows flagged as having any.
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
                null
        );
    }

    /**
     * Sets the server Id, date and status on the row found by localId. Under CONFLICT_REPLACE, if
     * another row already holds that Id, SQLite deletes that row so this one can take it. Returns
     * 1 when the local id exists, otherwise 0.
     */
    public static int updateMessageStatus(SQLiteDatabase db, int localId, Message pendingMessage, Message.SentStatus sent) {
        ContentValues values = new ContentValues(3);
        values.put("Id", pendingMessage.id);
        values.put("CreateDate", dateToString(pendingMessage.createDate));
        values.put("sentStatus", sent.id);
        return db.updateWithOnConflict("IGC_Message",
                values,
                "LocalId=?",
                new String[]{Integer.toString(localId)}, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The cursor is not closed here, so callers close it once the list is built. Each flagged row
     * costs one extra attachment query.
     */
    private static List<Message> readMessages(Cursor cursor, SQLiteDatabase db) {
        List<Message> messages = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Message message = fromCursor(cursor);
            if (getBoolean(cursor, "hasAttachment")) {
                message.attachments = AttachmentTable.getAttachments(db, message.localId);
            }

            messages.add(message);
        }

        return messages;
    }
}
