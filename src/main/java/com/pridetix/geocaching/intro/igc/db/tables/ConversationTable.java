/*
 * Maps Conversation objects to IGC_Conversation rows and back, and drives the bulk save that also
 * writes each conversation's messages and participants. Writes go through upsertConversation,
 * which tries an update and inserts only when no row matched. Each such write stamps
 * SuccessfulSyncToDeviceDate with the caller's sync time, which deleteStaleConversations later
 * uses to drop rows the last sync did not touch. SuccessfulSyncDate is kept apart and changes only
 * in updateSuccessfulSyncDate.
 */
package com.pridetix.geocaching.intro.igc.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.database2.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationTable extends CursorHelper {

    public static void createTable(SQLiteDatabase db) {
        String sqlCreateConversationTable = "CREATE TABLE IF NOT EXISTS " +
                "IGC_Conversation(" +
                "Id TEXT PRIMARY KEY," +
                "CreatedBy TEXT," +
                "CreateDate INT," +
                "LastMessageDate INT," +
                "LastMessageSnippet TEXT," +
                "LastMessageId TEXT," +
                "SuccessfulSyncDate INT NOT NULL DEFAULT -1," +
                "SuccessfulSyncToDeviceDate INT NOT NULL DEFAULT -1" +
                ")";

        db.execSQL(sqlCreateConversationTable);

        String messageDateIndex = "CREATE INDEX LastMessageDateIndex ON IGC_Conversation (LastMessageDate)";
        db.execSQL(messageDateIndex);
    }

    /**
     * Updating first keeps columns this write does not set, such as SuccessfulSyncDate. Example: a
     * known conversation with SuccessfulSyncDate 5000 is updated and keeps 5000, while an unknown
     * one matches zero rows and is inserted with the column default -1.
     */
    public static void upsertConversation(SQLiteDatabase db, Conversation conversation, Long syncDateTime) {
        int updatedRows = updateConversation(db, conversation, syncDateTime);
        if (updatedRows == 0) {
            insertConversation(db, conversation, SQLiteDatabase.CONFLICT_REPLACE, syncDateTime);
        }
    }

    public static List<Conversation> getAllConversations(SQLiteDatabase db) {
        List<Conversation> conversations = new ArrayList<>();
        Cursor cursor = queryConversations(db);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            conversations.add(fromCursor(cursor));
        }
        cursor.close();

        return conversations;
    }

    public static void addSyncToDeviceColumn(SQLiteDatabase db) {
        // Called only from the version 2 upgrade; fresh databases already get this column from
        // createTable.
        db.execSQL("ALTER TABLE IGC_Conversation ADD COLUMN "
                + "SuccessfulSyncToDeviceDate"
                + " INT NOT NULL DEFAULT -1");
    }

    /**
     * A null list is ignored. For each conversation the row is upserted, then its messages and
     * participants are saved, all in one transaction, so an exception rolls back the whole batch.
     * Each conversation's participants list must be non-null, since saveParticipants iterates it
     * directly.
     */
    public static void saveConversations(SQLiteDatabase db, List<Conversation> userConversations, Long syncDateTime) {
        if (userConversations == null) return;

        db.beginTransaction();
        try {
            for (Conversation conversation : userConversations) {
                upsertConversation(db, conversation, syncDateTime);
                MessageTable.saveMessages(db, conversation.getMessages(), conversation.id);
                ParticipantTable.saveParticipants(db, conversation.participants);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static Cursor queryConversations(SQLiteDatabase db) {
        // _id aliases Id for consumers that need that column; SuccessfulSyncToDeviceDate is left
        // out because fromCursor does not read it.
        String[] projection = {
                "Id as _id",
                "Id",
                "CreatedBy",
                "CreateDate",
                "LastMessageDate",
                "LastMessageSnippet",
                "LastMessageId",
                "SuccessfulSyncDate",
        };

        return db.query(
                "IGC_Conversation",
                projection,
                null, null, null, null,
                "LastMessageDate DESC"
        );
    }

    /**
     * Joins each conversation to this account's participant row and keeps it when the last viewed
     * id is null or sorts below the last message id. Example: viewed "MS999" against last "MS1001"
     * is unread, because length 5 is below 6. A conversation whose LastMessageId is null is
     * returned only when the viewed id is null too, since length(NULL) compares as NULL.
     */
    public static List<Conversation> getConversationsForAccount(SQLiteDatabase db, String accountId) {
        // The ids are TEXT ("MS1001"), so a shorter id sorts first and ids of one length compare
        // lexically. For example, "9" sorts below "10".
        String sql = "SELECT * FROM IGC_Conversation AS c, IGC_Participant AS p " +
                " WHERE c.Id = p.ConversationId AND p.AccountId = ? " +
                " AND (length(p.LastViewedMessageId) < length(c.LastMessageId) OR (length(p.LastViewedMessageId) = length(c.LastMessageId)" +
                " AND p.LastViewedMessageId < c.LastMessageId) OR p.LastViewedMessageId ISNULL );";

        Cursor unreadConversations = db.rawQuery(sql, new String[]{accountId});

        List<Conversation> conversations = new ArrayList<>();
        for (unreadConversations.moveToFirst(); !unreadConversations.isAfterLast(); unreadConversations.moveToNext()) {
            Conversation conversation = fromCursor(unreadConversations);
            conversation.setMessages(MessageTable.getMessagesForConversation(db, conversation.id));
            conversation.participants = ParticipantTable.getParticipants(db, conversation.id);
            conversations.add(conversation);
        }
        unreadConversations.close();

        return conversations;
    }

    private static void insertConversation(SQLiteDatabase db, Conversation conversation, int conflictAlgorithm, Long syncDateTime) {
        ContentValues values = toContentValues(conversation, syncDateTime);
        db.insertWithOnConflict("IGC_Conversation", null, values, conflictAlgorithm);
    }

    /**
     * Id is removed from the values because it is the key in the where clause. The result is 0 or
     * 1 rows, since Id is the primary key.
     */
    private static int updateConversation(SQLiteDatabase db, Conversation conversation, Long syncDateTime) {
        ContentValues values = toContentValues(conversation, syncDateTime);
        values.remove("Id");

        String whereClause = "Id=?";
        String[] whereValue = new String[]{conversation.id};
        return db.update("IGC_Conversation",
                values, whereClause, whereValue
        );
    }

    /**
     * All three last-message columns are rewritten from one message; the result is 0 when the
     * conversation id is unknown.
     */
    public static int updateLastMessage(SQLiteDatabase db, String conversationId, Message message) {
        ContentValues values = new ContentValues();
        values.put("LastMessageId", message.id);
        values.put("LastMessageDate", dateToString(message.createDate));
        values.put("LastMessageSnippet", message.messageText);
        String whereClause = "Id=?";
        return db.update(
                "IGC_Conversation",
                values, whereClause, new String[]{conversationId});
    }

    public static int updateLastMessageSnippet(SQLiteDatabase db, String conversationId, String snippet) {
        ContentValues values = new ContentValues();
        values.put("LastMessageSnippet", snippet);
        String whereClause = "Id=?";
        return db.update(
                "IGC_Conversation",
                values, whereClause, new String[]{conversationId});
    }

    public static Conversation getConversation(SQLiteDatabase db, String conversationId) {
        Conversation conversation = null;
        String where = "Id=?";
        Cursor cursor = db.query(
                "IGC_Conversation",
                null,
                where,
                new String[]{conversationId},
                null, null, null
        );
        if (cursor.moveToFirst()) {
            conversation = fromCursor(cursor);
        }
        cursor.close();

        return conversation;
    }

    public static void deleteStaleConversations(SQLiteDatabase db, Long syncDateTime) {
        // Removes every conversation whose device sync stamp differs from syncDateTime, including
        // rows still at the default -1. With foreign keys on, their messages, attachments and
        // participants go too; IGC_Account rows are untouched.
        String where = "SuccessfulSyncToDeviceDate!=?";
        String[] values = new String[]{Long.toString(syncDateTime)};
        db.delete(
                "IGC_Conversation",
                where,
                values
        );
    }

    public static void updateSuccessfulSyncDate(SQLiteDatabase db, String conversationId, Date maxSyncDate) {
        ContentValues newDate = new ContentValues();

        newDate.put("SuccessfulSyncDate", dateToString(maxSyncDate));

        String where = "Id=?";
        db.update("IGC_Conversation", newDate, where, new String[]{conversationId});
    }

    /**
     * SuccessfulSyncDate is not included, so neither insert nor update changes it.
     */
    private static ContentValues toContentValues(Conversation conversation, Long syncDateTime) {
        ContentValues contentValues = new ContentValues(7);

        contentValues.put("Id", conversation.id);
        contentValues.put("CreatedBy", conversation.createdBy);
        contentValues.put("CreateDate", dateToString(conversation.createDate));
        contentValues.put("LastMessageDate", dateToString(conversation.lastMessageDate));

        contentValues.put("LastMessageSnippet", conversation.lastMessageText);
        contentValues.put("LastMessageId", conversation.lastMessageId);

        contentValues.put("SuccessfulSyncToDeviceDate", syncDateTime);
        return contentValues;
    }

    public static Conversation fromCursor(Cursor cursor) {
        return new Conversation(
                getString(cursor, "Id"),
                getString(cursor, "CreatedBy"),
                getDate(cursor, "CreateDate"),
                getDate(cursor, "LastMessageDate"),
                getString(cursor, "LastMessageSnippet"),
                getString(cursor, "LastMessageId"),
                getDate(cursor, "SuccessfulSyncDate")
        );
    }
}
