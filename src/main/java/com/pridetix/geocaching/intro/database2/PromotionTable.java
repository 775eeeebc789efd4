/*
 * Manages the Promotions table through the Companion singleton. dropTable and createTable reset
 * the schema, and getAllPromotions returns a live query of all rows. Each row becomes a
 * MarketingCampaign through cursorToCampaign, which PromotionCursorMapper reaches through the
 * static readCampaign.
 */
package com.pridetix.geocaching.intro.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.type.MarketingCampaign;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.Date;
import java.util.List;

import rx.Observable;

public final class PromotionTable extends CursorHelper {

    public static final PromotionTableCompanion Companion = new PromotionTableCompanion();

    public static final class PromotionTableCompanion {
        private PromotionTableCompanion() {
        }

        /**
         * Static and public so PromotionCursorMapper can reach the private cursorToCampaign of a
         * given companion instance.
         */
        public static final MarketingCampaign readCampaign(PromotionTableCompanion companion, Cursor cursor) {
            return companion.cursorToCampaign(cursor);
        }

        public final void dropTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS Promotions");
        }

        public final void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Promotions(PageTitle TEXT,LinkText TEXT,LinkSubText TEXT,IconData TEXT,RelativeUrl TEXT,CampaignId INTEGER NOT NULL PRIMARY KEY,StartDateUtc INTEGER,EndDateUtc INTEGER,TrackingTag TEXT,Ordinal INTEGER)");
        }

        public final Observable<List<MarketingCampaign>> getAllPromotions(BriteDatabase db) {
            // sqlbrite re-runs the query and emits a new list whenever the Promotions table is
            // changed through this BriteDatabase. Rows come in ascending Ordinal order.
            Observable<List<MarketingCampaign>> observable = db.createQuery("Promotions", "SELECT * FROM Promotions ORDER BY Ordinal ASC")
                    .mapToList(PromotionCursorMapper.INSTANCE);
            return observable;
        }

        private final MarketingCampaign cursorToCampaign(Cursor cursor) {
            String pageTitle = PromotionTable.getString(cursor, "PageTitle");
            String linkText = PromotionTable.getString(cursor, "LinkText");
            String linkSubText = PromotionTable.getString(cursor, "LinkSubText");
            String iconData = PromotionTable.getString(cursor, "IconData");
            String relativeUrl = PromotionTable.getString(cursor, "RelativeUrl");
            // CampaignId is declared NOT NULL, so the 0 fallback of getInt never applies to it.
            // Ordinal is used only for sorting and is not read into the campaign.
            int campaignId = PromotionTable.getInt(cursor, "CampaignId");
            Date startDate = PromotionTable.getDate(cursor, "StartDateUtc");
            Date endDate = PromotionTable.getDate(cursor, "EndDateUtc");
            String trackingTag = PromotionTable.getString(cursor, "TrackingTag");
            return new MarketingCampaign(pageTitle, linkText, linkSubText, iconData, relativeUrl, campaignId, startDate, endDate, trackingTag);
        }
    }
}
