/*
 * Shows a hint in a full-screen dialog with a transparent window. Companion.newInstance stores the
 * hint in the fragment arguments, and onViewCreated reads it back, substitutes a fallback or
 * shortens it, and chooses whether the "more at geocaching" text stays visible. onResume resizes
 * the window each time the fragment resumes, and tapping the OK button or the background dismisses
 * it.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HintDialogFragment extends GeocachingDialogFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache9;

    public static final class Companion {
        /**
         * Use this instead of the constructor, since the key written here must match the one read
         * in onViewCreated, and arguments survive fragment recreation.
         */
        public final HintDialogFragment newInstance(String hintText) {
            Intrinsics.checkParameterIsNotNull(hintText, "hintText");
            HintDialogFragment dialog = new HintDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("com.pridetix.geocaching.intro.GeocacheDetails.HintDialogFragment.HINT_TEXT", hintText);
            dialog.setArguments(arguments);
            return dialog;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style constant 2 is DialogFragment.STYLE_NO_FRAME, paired with a transparent theme.
        setStyle(2, R.style.AppTheme_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Passing container without attachToRoot=false follows the usual DialogFragment pattern,
        // where container is null.
        return inflater.inflate(R.layout.dialog_fragment_hint, container);
    }

    @Override
    public void onResume() {
        Window window;
        // getDialog() is null when the fragment is not shown as a dialog, hence the guards; -1 is
        // MATCH_PARENT for both width and height.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                window2.setLayout(-1, -1);
            }
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null && (window = dialog2.getWindow()) != null) {
            // Colour 0 is fully transparent, so only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A missing argument becomes "", which takes the empty-hint branch below.
        String hintText = requireArguments().getString("com.pridetix.geocaching.intro.GeocacheDetails.HintDialogFragment.HINT_TEXT");
        if (hintText == null) {
            hintText = "";
        }
        // Only the over-length branch leaves the "more at geocaching" text visible. For example,
        // 300 characters give the first 250 plus "..." (253 characters), while exactly 250
        // characters are shown whole with that text hidden (8 is View.GONE).
        if (hintText.length() == 0) {
            hintText = view.getContext().getString(R.string.cd_subpage_empty_state_hint);
            Intrinsics.checkExpressionValueIsNotNull(hintText, "view.context.getString(R…subpage_empty_state_hint)");
            ((TextView) view.findViewById(R.id.text_view_more_at_geocaching)).setVisibility(8);
        } else if (hintText.length() > 250) {
            hintText = StringsKt.take(hintText, 250) + "...";
        } else {
            ((TextView) view.findViewById(R.id.text_view_more_at_geocaching)).setVisibility(8);
        }
        ((TextView) view.findViewById(R.id.text_view_hint_copy)).setText(hintText);
        ((TextView) view.findViewById(R.id.button_ok_cta)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // dismissAllowingStateLoss avoids an exception if the state was already saved.
                HintDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        ((LinearLayout) view.findViewById(R.id.dialog_background)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                HintDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void clearViewCache() {
        // Null-tolerant, so it is harmless before anything is cached.
        HashMap hashMap = this.viewCache9;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, dropping cached views once the view is gone.
        clearViewCache();
    }
}
