/*
 * Base dialog fragment that passes its dismiss event up to the host activity when that activity
 * listens for dismissals. It also empties a view cache map each time the fragment's view is
 * destroyed.
 */
package com.pridetix.geocaching.intro.ui;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialogFragment extends DialogFragment {
    private HashMap viewCache;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A null dialog fails here, before the framework's own dismiss handling runs.
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        FragmentActivity activity = getActivity();
        // getActivity() is null when the fragment is not attached, and the instanceof check skips
        // hosts that do not implement OnDismissListener.
        if (activity != null && (activity instanceof DialogInterface.OnDismissListener)) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialogInterface);
        }
    }

    public void _$_clearFindViewByIdCache() {
        // Read into a local and null-checked, so calling this before any cache exists does
        // nothing.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView() and leaves viewCache empty, not null.
        _$_clearFindViewByIdCache();
    }
}
