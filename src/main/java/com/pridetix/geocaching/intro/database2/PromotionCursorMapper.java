/*
 * A single shared Func1 turns each row of a Promotions query into a MarketingCampaign by
 * delegating to PromotionTable's companion, for use with mapToList.
 */
package com.pridetix.geocaching.intro.database2;

import android.database.Cursor;

import com.welviro.api.type.MarketingCampaign;

import rx.functions.Func1;

final class PromotionCursorMapper<T, R> implements Func1<Cursor, MarketingCampaign> {
    public static final PromotionCursorMapper INSTANCE = new PromotionCursorMapper<>();

    PromotionCursorMapper() {
    }

    @Override
    public final MarketingCampaign call(Cursor cursor) {
        return PromotionTable.PromotionTableCompanion.readCampaign(PromotionTable.Companion, cursor);
    }
}
