/*
 * Stores message attachments as type and URL pairs keyed by a message's local row id. It reads
 * them back for one message and writes a message's whole attachment list in one transaction.
 * MessageTable.insertMessage calls insertAttachments only after the message row exists, so the
 * local id is set. MessageTable.readMessages calls getAttachments only for rows whose
 * hasAttachment flag is true.
 */
package app.igc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.db.tables.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.ArrayList;

public class AttachmentTable extends CursorHelper {
    public static void createTable(SQLiteDatabase database) {
        // The table has no key of its own, so each insert adds a new row and rows are found only
        // through MessageLocalId.
        database.execSQL("CREATE TABLE IF NOT EXISTS IGC_Attachment("
                + "MessageLocalId INT,"
                + "Type TEXT,"
                + "Url TEXT,"
                + "FOREIGN KEY(MessageLocalId) REFERENCES IGC_Message(LocalId) ON DELETE CASCADE"
                + ")");
    }

    /**
     * Returns an empty list when the message has no attachment rows; with no ORDER BY, row order
     * is whatever SQLite returns.
     */
    public static ArrayList<Message.Attachment> getAttachments(SQLiteDatabase database, int messageLocalId) {
        ArrayList<Message.Attachment> attachments = new ArrayList<>();
        Cursor attachmentCursor = database.query(
                "IGC_Attachment",
                null,
                "MessageLocalId =?",
                new String[]{Integer.toString(messageLocalId)},
                null,
                null,
                null);
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        attachmentCursor.moveToFirst();
        while (!attachmentCursor.isAfterLast()) {
            attachments.add(new Message.Attachment(getString(attachmentCursor, "Url"), getString(attachmentCursor, "Type")));
            attachmentCursor.moveToNext();
        }
        attachmentCursor.close();
        return attachments;
    }

    public static void insertAttachment(SQLiteDatabase database, Message.Attachment attachment, Message message) {
        ContentValues attachmentValues = new ContentValues(3);
        // message.localId must already be the row id assigned by MessageTable.insertMessage, or
        // the row links to no message.
        attachmentValues.put("MessageLocalId", message.localId);
        attachmentValues.put("Type", attachment.type);
        attachmentValues.put("Url", attachment.url);
        database.insertWithOnConflict(
                "IGC_Attachment",
                null,
                attachmentValues,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void insertAttachments(SQLiteDatabase database, Message message) {
        if (message == null || message.attachments == null) {
            return;
        }

        // If any insert throws, endTransaction runs without setTransactionSuccessful and rolls
        // back every attachment of this message; inside MessageTable.saveMessages this transaction
        // is nested and a failure marks the outer one failed too.
        database.beginTransaction();
        try {
            for (Message.Attachment attachment : message.attachments) {
                insertAttachment(database, attachment, message);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
