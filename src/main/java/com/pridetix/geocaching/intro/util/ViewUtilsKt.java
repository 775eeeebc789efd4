/*
 * Provides view helpers that add a lambda-built child to a ViewGroup, position and label a
 * difficulty or terrain range slider, and grey out inactive text. setMinMax and
 * updateRangeSeekDiff take the same min and max ratings: one maps them onto the seek bar's scale,
 * and the other prints them.
 */
package com.pridetix.geocaching.intro.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.RangeSeekBar;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class ViewUtilsKt {
    public static final void add(ViewGroup receiver, Function1<? super ViewGroup, ? extends View> view) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$add");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The lambda receives the parent, so it can inflate against it, and the view it returns is
        // added at the end.
        receiver.addView(view.invoke(receiver));
    }

    public static final void setMinMax(RangeSeekBar receiver, float min, float max, double maxDifficultyOrTerrian) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$setMinMax");
        // Shifts the ratings to start at 0 and scales them so that maxDifficultyOrTerrian steps
        // span 200. With maxDifficultyOrTerrian 4, ratings 1, 2.5 and 5 become 0, 75 and 200.
        receiver.setSelectedMinValue(((min - 1) * (float) 200) / maxDifficultyOrTerrian);
        receiver.setSelectedMaxValue(((max - 1) * (float) 200) / maxDifficultyOrTerrian);
    }

    public static final void updateRangeSeekDiff(TextView receiver, float min, float max) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$updateRangeSeekDiff");
        String str;
        // Exact float equality picks the single-value label. For example, 2.0 and 2.0 give "2.0",
        // while 1.5 and 3.0 give "1.5 - 3.0"; the default locale may print a comma as the decimal
        // separator instead.
        if(min == max) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            Object[] objArr = new Object[]{min};
            str = java.lang.String.format(locale, "%2.1f", Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(str, "java.lang.String.format(locale, format, *args)");
        } else {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format = "%1$2.1f - %2$2.1f";
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            Object[] objArr = new Object[]{min, max};
            str = java.lang.String.format(locale, format, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(str, "java.lang.String.format(locale, format, *args)");
        }
        receiver.setText(str);
    }

    public static final void setInactive(TextView receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$setInactive");
        receiver.setTextColor(ContextCompat.getColor(receiver.getContext(), R.color.gc_cloud));
    }
}
