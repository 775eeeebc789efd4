/*
 * Keeps conversation membership in IGC_Participant, one row per account and conversation. Account
 * display data lives in IGC_Account, one row per account shared by all its conversations. Reading
 * joins the two by hand, looking up the account for each participant row and using empty strings
 * when the account row is absent. Writing stores both rows in one transaction. Deleting a
 * conversation's participants also removes accounts that no longer take part in any conversation.
 */
package app.igc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.db.tables.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Participant;

import java.util.ArrayList;
import java.util.List;

public class ParticipantTable extends CursorHelper {

    public static void createTables(SQLiteDatabase database) {
        // The composite key allows one row per account per conversation; insertParticipant's
        // REPLACE overwrites it.
        database.execSQL("CREATE TABLE IF NOT EXISTS IGC_Participant("
                + "AccountId TEXT NOT NULL,"
                + "ConversationId TEXT NOT NULL,"
                + "CreateDate INT,"
                + "LastViewedMessageId TEXT,"
                + "FOREIGN KEY(ConversationId) REFERENCES IGC_Conversation(Id) ON DELETE CASCADE,"
                + "PRIMARY KEY(AccountId,ConversationId)"
                + ")");
        // Account rows have no foreign key, so they outlive participant rows unless
        // deleteParticipants removes them.
        database.execSQL("CREATE TABLE IF NOT EXISTS IGC_Account("
                + "AccountId TEXT PRIMARY KEY,"
                + "Username TEXT,"
                + "AvatarUrl TEXT"
                + ")");
    }

    public static ArrayList<Participant> getParticipants(SQLiteDatabase database, String conversationId) {
        // The capacity of 2 is only an initial size; the list grows for larger conversations.
        ArrayList<Participant> participants = new ArrayList<>(2);
        Cursor cursor = database.query(
                "IGC_Participant",
                null,
                "ConversationId =?",
                new String[]{conversationId},
                null,
                null,
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // One account query runs per participant row.
            Cursor accountCursor = database.query(
                    "IGC_Account",
                    null,
                    "AccountId =?",
                    new String[]{getString(cursor, "AccountId")},
                    null,
                    null,
                    null);
            Participant participant;
            if (accountCursor.moveToFirst()) {
                participant = new Participant(
                        getString(cursor, "AccountId"),
                        conversationId,
                        getString(accountCursor, "AvatarUrl"),
                        getString(accountCursor, "Username"),
                        getDate(cursor, "CreateDate"),
                        getString(cursor, "LastViewedMessageId"));
            } else {
                // Without an account row, the participant still appears, with empty username and
                // avatar.
                participant = new Participant(
                        getString(cursor, "AccountId"),
                        conversationId,
                        "",
                        "",
                        getDate(cursor, "CreateDate"),
                        getString(cursor, "LastViewedMessageId"));
            }
            participants.add(participant);
            // Closing the account cursor on each pass keeps one open per iteration instead of one
            // per participant.
            accountCursor.close();
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    public static void insertParticipant(SQLiteDatabase database, Participant participant) {
        ContentValues values = new ContentValues(4);
        ContentValues accountValues = new ContentValues(3);
        values.put("AccountId", participant.accountId);
        values.put("ConversationId", participant.conversationId);
        values.put("CreateDate", dateToString(participant.createDate));
        values.put("LastViewedMessageId", participant.lastViewedMessageId);
        accountValues.put("AccountId", participant.accountId);
        accountValues.put("Username", participant.username);
        accountValues.put("AvatarUrl", participant.profileImageUrl);
        // Both rows are written or neither is. The account row is replaced with this participant's
        // username and avatar, including null values, for every conversation that shares the
        // account.
        database.beginTransaction();
        try {
            database.insertWithOnConflict(
                    "IGC_Participant",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);

            database.insertWithOnConflict(
                    "IGC_Account",
                    null,
                    accountValues,
                    SQLiteDatabase.CONFLICT_REPLACE);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void saveParticipants(SQLiteDatabase database, List<Participant> participants){
            // Each insert opens its own transaction, which nests into the caller's when called
            // from ConversationTable.saveParticipants; a null list throws.
            for (Participant participant : participants) {
                insertParticipant(database, participant);
            }
    }

    public static void deleteParticipants(SQLiteDatabase database, String conversationId) {
        // The participants are read before the delete, since their account ids cannot be found
        // afterwards.
        ArrayList<Participant> participants = ParticipantTable.getParticipants(database, conversationId);
        database.delete(
                "IGC_Participant",
                "ConversationId=?",
                new String[]{conversationId});
        // Account rows are removed only when the account takes part in no other
        // conversation, so other conversations keep its name and avatar.
        for (Participant participant: participants) {
            // Because the participant delete has already run, the subquery sees only other
            // conversations' participants.
            database.delete(
                    "IGC_Account",
                    "AccountId=? AND AccountId NOT IN (SELECT AccountId FROM IGC_Participant)",
                    new String[]{participant.accountId});
        }
    }

    /**
     * Sets LastViewedMessageId for every participant of the conversation, not for one account.
     * Setting it to the conversation's LastMessageId takes the conversation out of
     * ConversationTable.getConversationsForAccount. Returns the number of rows changed.
     */
    public static int updateLastViewed(SQLiteDatabase database, String conversationId, String viewedMessageId) {
        ContentValues values = new ContentValues();
        values.put("LastViewedMessageId", viewedMessageId);
        return database.update(
                "IGC_Participant",
                values,
                "ConversationId=?",
                new String[]{conversationId});
    }
}
