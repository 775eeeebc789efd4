/*
 * Turns geocache and waypoint state into badge resource ids and into bitmaps drawn for a map. The
 * public icon methods choose a resource and a tint colour, then pass the loaded image to one of
 * two painters. One painter draws a plain 24 dp square; the other draws a tinted teardrop pin with
 * the icon centred near its top. The pin mask is cached in a static field shared by all calls.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;

import e.s.a.a.i_2;

public class MapIcons {

    /**
     * Loaded on the first pin draw from that caller's resources and reused afterwards. Each call
     * sets bounds and tint again before drawing, so a pin never keeps an earlier colour.
     */
    private static e.s.a.a.i_2 teardropMask;

    /**
     * Found and DNF are inferred from non-null dates; the flags then go through the priority order
     * in getBadgeIconRes.
     */
    public static int getStubBadgeIconRes(GeocacheStub stub, boolean locked, boolean ownerOfAny) {
        return getBadgeIconRes(stub.available,
                stub.getFoundDate() != null,
                stub.getDnfDate() != null,
                locked,
                ownerOfAny,
                stub.hasDraft());
    }

    public static Bitmap getCacheTypeIcon(Context context, LegacyGeocache.GeocacheType cacheType, int geocacheIconId, boolean enabled) {
        // A disabled icon uses a fixed opaque grey for the pin and the grey variant of the type
        // icon.
        int iconColor = enabled ? ContextCompat.getColor(context, cacheType.colorResId) : 0xFFCDCDCD;
        int iconRes = enabled ? cacheType.iconResId : cacheType.greyIconResId;

        // A positive geocacheIconId overrides the type icon; 0 or a negative id falls back to the
        // type's icon.
        e.s.a.a.i_2 idIcon =
                geocacheIconId > 0
                        ? i_2.a(context.getResources(), geocacheIconId, null)
                        : i_2.a(context.getResources(), iconRes, null);

        return drawPinWithIcon(context, iconColor, idIcon);
    }

    public static Bitmap getResourceBitmap(Context context, int resourceId) {
        i_2 drawable = i_2.a(context.getResources(), resourceId, null);
        return drawIconBitmap(context, drawable);
    }

    public static Bitmap getWaypointIcon(Context context, Waypoint wp, boolean addPin) {
        // Owner waypoints use the bark colour and user-created ones evergreen. For owner waypoints
        // completion wins over parking, and parking is matched only by the exact name "Parking
        // Area".
        int color = ContextCompat.getColor(context, R.color.gc_bark);
        int id;
        if (wp.isUserCreated()) {
            id = wp.isComplete() ? R.drawable.wp_icon_user_complete : R.drawable.wp_icon_user;
            color = ContextCompat.getColor(context, R.color.gc_evergreen);
        } else {
            if (wp.isComplete()) {
                id = R.drawable.wp_icon_owner_complete;
            } else if ("Parking Area".equals(wp.name)) {
                id = R.drawable.wp_icon_parking;
            } else {
                id = R.drawable.wp_icon_owner;
            }
        }
        i_2 ic = i_2.a(context.getResources(), id, null);

        return addPin
                ? drawPinWithIcon(context, color, ic)
                : drawIconBitmap(context, ic);
    }

    private static Bitmap drawIconBitmap(Context context, i_2 drawable) {
        float sizeDp = 24.0f;
        // 24 dp becomes device pixels, for example 48 px at density 2.0, and the icon fills that
        // square bitmap.
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());

        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, sizePx, sizePx);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap drawPinWithIcon(Context context, int color, i_2 drawable) {
        if (teardropMask == null) {
            teardropMask = i_2.a(context.getResources(), R.drawable.map_pin_teardrop_mask, null);
        }

        // The bitmap takes the mask's own intrinsic size, so the pin's size follows the mask
        // resource rather than the dp conversion used for the icon.
        int bSize = teardropMask.getIntrinsicWidth();
        int bHeight = teardropMask.getIntrinsicHeight();
        teardropMask.setBounds(0, 0, bSize, bHeight);
        teardropMask.setTint(color);

        Bitmap bitmap = Bitmap.createBitmap(bSize, bHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        teardropMask.draw(canvas);

        float iDp = 24.0f;
        int iPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iDp, context.getResources().getDisplayMetrics());
        // The icon's left margin is reused as its top offset, so the icon sits as a square at the
        // top centre of the pin. Example: a 120 px wide mask and a 48 px icon give iL 36 and iR
        // 84, so the bounds run from 36,36 to 84,84.
        int iL = (bSize - iPx) / 2;
        int iR = (bSize + iPx) / 2;
        drawable.setBounds(iL, iL, iR, iR);

        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Badges are ranked draft, owned, found, DNF, then locked, each with an unavailable variant;
     * the first true flag wins. For example, a found cache with a draft shows the draft badge. 0
     * means no badge.
     */
    public static int getBadgeIconRes(boolean available, boolean found, boolean dnf, boolean locked, boolean ownerOfAny, boolean hasDraft) {
        return hasDraft
                ? available
                ? R.drawable.cache_icon_badge_draft
                : R.drawable.cache_icon_badge_draft_disabled
                : ownerOfAny
                ? available
                ? R.drawable.cache_icon_badge_owned
                : R.drawable.cache_icon_badge_owned_disabled
                : found
                ? available
                ? R.drawable.cache_icon_badge_smiley
                : R.drawable.cache_icon_badge_smiley_disabled
                : dnf
                ? available
                ? R.drawable.cache_icon_badge_dnf
                : R.drawable.cache_icon_badge_dnf_disabled
                : locked
                ? available
                ? R.drawable.cache_icon_badge_solved
                : R.drawable.cache_icon_badge_solved_disabled
                : 0;
    }
}
