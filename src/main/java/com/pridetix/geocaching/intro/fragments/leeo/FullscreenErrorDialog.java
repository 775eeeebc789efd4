package com.pridetix.geocaching.intro.fragments.leeo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pridetix.geocaching.intro.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0012\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0016R\u000e\u0010\u0004\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f",
        d2 = {"Lcom/pridetix/geocaching/intro/fragments/leeo/FullscreenErrorDialog;",
                "Landroidx/fragment/app/DialogFragment;",
                "errorTitle",
                "",
                "errorMessage",
                "onClick",
                "Landroid/content/DialogInterface$OnClickListener;",
                "(Ljava/lang/String;Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;)V",
                "onCreateDialog",
                "Landroid/app/Dialog;",
                "savedInstanceState",
                "Landroid/os/Bundle;",
                "app_productionRelease"},
        mv = {1, 1, 16})

public final class FullscreenErrorDialog
        extends DialogFragment {
    private       HashMap                  _$_findViewCache;
    // Not kept across a recreation; OK then only closes the dialog.
    private       DialogInterface.OnClickListener onClick;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //noinspection ConstantConditions
        FragmentActivity hostActivity = getActivity();

        if (hostActivity != null) {
            AlertDialog.Builder fullscreenDialog =
                    new AlertDialog.Builder(hostActivity, R.style.AlertDialogTheme);

            fullscreenDialog.setTitle(requireArguments().getString("errorTitle"));
            fullscreenDialog.setMessage(requireArguments().getString("errorMessage"));
            fullscreenDialog.setPositiveButton(R.string.ok, this.onClick);

            AlertDialog dialog = fullscreenDialog.create();
            if (dialog != null) {
                return dialog;
            }
        }
        throw new IllegalStateException("Activity cannot be null");
    }

    public FullscreenErrorDialog() {
        super();
    }

    public FullscreenErrorDialog(
            String errorTitle,
            String errorMessage,
            DialogInterface.OnClickListener onClick
    ) {
        super();
        Intrinsics.checkParameterIsNotNull(errorTitle, "errorTitle");
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");

        // Kept in the arguments, so a dialog recreated after a rotation shows them again.
        Bundle arguments = new Bundle();
        arguments.putString("errorTitle", errorTitle);
        arguments.putString("errorMessage", errorMessage);
        setArguments(arguments);
        this.onClick = onClick;
    }

    public void clearFindViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewCache();
    }
}
