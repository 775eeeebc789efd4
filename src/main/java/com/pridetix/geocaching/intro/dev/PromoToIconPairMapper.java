/*
 * Turns a promotion list into its first promotion paired with a Bitmap decoded from that
 * promotion's icon bytes by DateFormatter.decodeIcon.
 */
package com.pridetix.geocaching.intro.dev;

import android.graphics.Bitmap;

import com.welviro.api.type.Promotion;

import com.pridetix.geocaching.intro.util.DateFormatter;

import d.j_2;

import g.c.g_2;

import java.util.List;

final class PromoToIconPairMapper<T, R> implements g_2 {
    public static final PromoToIconPairMapper INSTANCE = new PromoToIconPairMapper();

    @Override
    public Object call(Object t) {
        return this.toPromotionWithIcon((List<Promotion>)t);
    }

    public final j_2<Promotion, Bitmap> toPromotionWithIcon(List<Promotion> list) {
        // get(0) throws on an empty list; in PromoMenuActivity's chain PromoListNotEmptyFilter
        // runs first, so empty lists do not get here.
        Promotion promotion = list.get(0);
        byte[] iconData = promotion.getIconData();
        Bitmap icon = DateFormatter.decodeIcon(iconData);
        return new j_2<>(promotion, icon);
    }
}
