/*
 * Builds VectorDrawableCompat instances from resource ids, optionally tinted, and places them in
 * ImageViews, plus a version-aware color lookup. Every builder returns or sets null when
 * VectorDrawableCompat.create cannot inflate the resource.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.Intrinsics;

public final class VectorDrawableUtilsKt {
    public static final VectorDrawableCompat createTintedVectorDrawable(Resources res, int resId, Resources.Theme theme, int tintId) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        VectorDrawableCompat drawable = VectorDrawableCompat.create(res, resId, theme);
        if (drawable != null) {
            // tintId is passed straight to setTint, so it must already be a color value such as
            // 0xFFFF0000, not a color resource id.
            drawable.setTint(tintId);
        } else {
            drawable = null;
        }
        return drawable;
    }

    public static final VectorDrawableCompat createVectorDrawableWithTintList(Resources res, int resId, Resources.Theme theme, ColorStateList tintList) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        VectorDrawableCompat drawable = VectorDrawableCompat.create(res, resId, theme);
        if (drawable != null) {
            // A null tintList clears any tint.
            drawable.setTintList(tintList);
        } else {
            drawable = null;
        }
        return drawable;
    }

    public static final void setImageDrawableVector(ImageView receiver, Resources resources, int resId) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$setImageDrawableVector");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        // The result is set even when inflation fails, which clears the view's image.
        receiver.setImageDrawable(VectorDrawableCompat.create(resources, resId, null));
    }

    public static final void setImageDrawableVectorWithTint(ImageView receiver, Resources resources, int resId, int colorId) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$setImageDrawableVectorWithTint");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        VectorDrawableCompat drawable = null;
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(resources, resId, null);
        if (vectorDrawableCompat != null) {
            // Unlike createTintedVectorDrawable, this resolves colorId as a color resource, using
            // the theme-less Resources.getColor.
            vectorDrawableCompat.setTint(resources.getColor(colorId));
            drawable = vectorDrawableCompat;
        }
        receiver.setImageDrawable(drawable);
    }

    public static final int getColorFromRes(Context receiver, int colorId) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$getColorFromRes");
        // Context.getColor exists from API 23 and resolves theme-dependent colors; older devices
        // fall back to Resources.getColor, which ignores the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return receiver.getColor(colorId);
        }
        return receiver.getResources().getColor(colorId);
    }

}
