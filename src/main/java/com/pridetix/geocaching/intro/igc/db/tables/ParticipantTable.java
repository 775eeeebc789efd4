/*
 * Keeps conversation membership in IGC_Participant, one row per account and conversation, and each
 * account's name and avatar in IGC_Account, one row per account shared by all its conversations. A
 * Participant is split across both tables when saved and joined back when read, with the account
 * looked up for each membership row. Deleting a conversation's participants also prunes account
 * rows that are no longer used.
 */
package com.pridetix.geocaching.intro.igc.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.database2.CursorHelper;
import com.pridetix.geocaching.intro.types.igc.Participant;

import java.util.ArrayList;
import java.util.List;

public class ParticipantTable extends CursorHelper {
    /**
     * Only IGC_Participant references IGC_Conversation, so cascades never remove account rows;
     * those are cleared only through deleteParticipants.
     */
    public static void createTables(SQLiteDatabase db) {
        String sqlCreateParticipantTable = "CREATE TABLE IF NOT EXISTS" +
                " IGC_Participant(" +
                "AccountId TEXT NOT NULL," +
                "ConversationId TEXT NOT NULL," +
                "CreateDate INT," +
                "LastViewedMessageId TEXT," +
                "FOREIGN KEY(ConversationId) REFERENCES IGC_Conversation(Id)" +
                " ON DELETE CASCADE," +
                "PRIMARY KEY(AccountId,ConversationId)" +
                ")";

        db.execSQL(sqlCreateParticipantTable);

        String sqlCreateAccountTable = "CREATE TABLE IF NOT EXISTS" +
                " IGC_Account(" +
                "AccountId TEXT PRIMARY KEY," +
                "Username TEXT," +
                "AvatarUrl TEXT" +
                ")";

        db.execSQL(sqlCreateAccountTable);
    }

    public static void deleteParticipants(SQLiteDatabase db, String conversationId) {
        // Participants are read before the delete because their account ids are needed afterwards
        // for the pruning loop.
        List<Participant> participants = getParticipants(db, conversationId);
        db.delete(
                "IGC_Participant",
                "ConversationId=?",
                new String[]{conversationId}
        );
        // Account rows are removed only when the account appears in no other conversation, so
        // getParticipants still finds its name there.
        for (Participant participant : participants) {
            db.delete("IGC_Account",
                    "AccountId=? AND AccountId NOT IN (SELECT AccountId FROM IGC_Participant)",
                    new String[]{participant.accountId}
            );
        }
    }

    /**
     * The list must be non-null. Each participant commits in its own transaction unless an outer
     * one, such as the one in saveConversations, is open.
     */
    public static void saveParticipants(SQLiteDatabase db, List<Participant> participants) {
        for (Participant participant : participants) {
            ParticipantTable.saveParticipant(db, participant);
        }
    }

    public static void saveParticipant(SQLiteDatabase db, Participant participant) {
        String Particpant = "IGC_Participant";
        String Account = "IGC_Account";
        ContentValues contentValues = new ContentValues(4);
        ContentValues accountValues = new ContentValues(3);

        contentValues.put("AccountId", participant.accountId);
        contentValues.put("ConversationId", participant.conversationId);
        contentValues.put("CreateDate", dateToString(participant.createDate));
        contentValues.put("LastViewedMessageId", participant.lastViewedMessageId);

        accountValues.put("AccountId", participant.accountId);
        accountValues.put("Username", participant.username);
        accountValues.put("AvatarUrl", participant.profileImageUrl);

        db.beginTransaction();
        try {
            // The composite key (AccountId, ConversationId) makes a repeat save replace the
            // membership row. The account row is replaced by AccountId, so the latest username and
            // avatar apply to every conversation that account is in. Both writes commit or roll
            // back together.
            db.insertWithOnConflict(Particpant, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            db.insertWithOnConflict(Account, null, accountValues, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ArrayList<Participant> getParticipants(SQLiteDatabase db, String conversationId) {
        // Capacity 2 is only a starting size; any number of participants can be returned.
        ArrayList<Participant> participants = new ArrayList<>(2);

        // One query reads the memberships, then one account query runs per membership row.
        Cursor cursor = db.query("IGC_Participant",
                null,
                "ConversationId =?",
                new String[]{conversationId},
                null, null, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Cursor accountCursor = db.query("IGC_Account", null,
                    "AccountId =?",
                    new String[]{getString(cursor, "AccountId")}, null, null, null);

            // When the account row is missing, the participant is still returned, with empty
            // strings for avatar and username.
            if (accountCursor.moveToFirst()) {
                participants.add(new Participant(
                        getString(cursor, "AccountId"),
                        conversationId,
                        getString(accountCursor, "AvatarUrl"),
                        getString(accountCursor, "Username"),
                        getDate(cursor, "CreateDate"),
                        getString(cursor, "LastViewedMessageId")
                ));
            } else {
                participants.add(new Participant(
                        getString(cursor, "AccountId"),
                        conversationId,
                        "",
                        "",
                        getDate(cursor, "CreateDate"),
                        getString(cursor, "LastViewedMessageId")
                ));
            }
            accountCursor.close();
        }

        cursor.close();

        return participants;
    }

    /**
     * Sets the last viewed id on every participant row of the conversation rather than on one
     * account, and returns how many rows changed.
     */
    public static int updateLastViewedMessage(SQLiteDatabase db, String conversationId, String lastViewedMessageId) {
        ContentValues values = new ContentValues();
        values.put("LastViewedMessageId", lastViewedMessageId);

        String[] whereValues = new String[]{conversationId};
        return db.update(
                "IGC_Participant",
                values,
                "ConversationId=?",
                whereValues);
    }
}
