/*
 * Stores each message's attachments as type and URL rows keyed by the message's local id, which
 * cascade away with their message when foreign keys are on. MessageTable writes them after a
 * message insert succeeds and reads them back for rows flagged as having attachments.
 */
package com.pridetix.geocaching.intro.igc.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.database2.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.ArrayList;

public class AttachmentTable extends CursorHelper {
    public static void createTable(SQLiteDatabase db) {
        String attachmentTable = "CREATE TABLE IF NOT EXISTS" +
                " IGC_Attachment(" +
                "MessageLocalId INT," +
                "Type TEXT," +
                "Url TEXT," +
                "FOREIGN KEY(MessageLocalId) REFERENCES IGC_Message(LocalId)" +
                " ON DELETE CASCADE" +
                ")";

        db.execSQL(attachmentTable);
    }

    /**
     * Returns quietly for a null message or list. All inserts share one transaction, which nests
     * inside the saveMessages transaction when reached from there, so nothing commits until the
     * outer one does.
     */
    public static void insertAttachments(SQLiteDatabase db, Message message) {
        if (message == null || message.attachments == null) {
            return;
        }

        db.beginTransaction();
        try {
            for (Message.Attachment attachment : message.attachments) {
                insertAttachment(db, attachment, message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * message.localId must already hold the id from the message insert, since it is the link to
     * IGC_Message.
     */
    public static void insertAttachment(SQLiteDatabase db, Message.Attachment attachment, Message message) {
        ContentValues values = new ContentValues(3);
        values.put("MessageLocalId", message.localId);
        values.put("Type", attachment.type);
        values.put("Url", attachment.url);
        db.insertWithOnConflict("IGC_Attachment", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static ArrayList<Message.Attachment> getAttachments(SQLiteDatabase db, int messageLocalId) {
        ArrayList<Message.Attachment> attachments = new ArrayList<>();
        Cursor cursor = db.query("IGC_Attachment",
                null,
                "MessageLocalId =?",
                new String[]{Integer.toString(messageLocalId)},
                null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // The Attachment constructor takes the URL before the type.
            attachments.add(new Message.Attachment(
                    getString(cursor, "Url"),
                    getString(cursor, "Type")
            ));
        }
        cursor.close();
        return attachments;
    }
}
