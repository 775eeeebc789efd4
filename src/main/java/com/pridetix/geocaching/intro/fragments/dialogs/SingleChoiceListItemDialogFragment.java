/*
 * Presents a titled list and reports the tapped item's text, its position and the caller's request
 * code, then closes. Items, title, preselected index, request code and a radio-button flag travel
 * in the arguments. onCreateDialog copies the items and request code into fields that the item
 * click listener reads. The selection listener is passed to the factory or, when that field is
 * empty, found on the parent fragment or the activity. Cancelling notifies only the optional
 * cancel listener.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;

import java.util.List;

/**
 * Presents a list of items to select
 */
public class SingleChoiceListItemDialogFragment extends GeocachingDialogFragment {

    private final static String ARG_ITEMS =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.ITEMS";
    private final static String ARG_TITLE =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.TITLE";

    private final static String ARG_SELECTED_INDEX =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.SELECTED_INDEX";

    private final static String ARG_REQUEST_CODE =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.REQUEST_CODE";

    private final static String ARG_RADIO_BUTTONS =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.RADIO_BUTTONS";

    private DialogInterface.OnCancelListener cancelListener;

    private int requestCode;

    private String[] items;

    private SingleChoiceSelectionListener listener;

    public interface SingleChoiceSelectionListener {
        void onItemSelected(String item, int position, int requestCode);
    }

    public static SingleChoiceListItemDialogFragment newInstanceFromList(SingleChoiceSelectionListener listener, String title, List<String> items, int requestCode, int selectedIndex, boolean radioButtons) {
        // Converts the list to an array so it can be stored in the arguments bundle.
        return newInstance(listener, title, items.toArray(new String[items.size()]), requestCode, selectedIndex, radioButtons);
    }

    public static SingleChoiceListItemDialogFragment newInstance(SingleChoiceSelectionListener listener, String title, String[] items, int requestCode, int selectedIndex, boolean radioButtons) {
        SingleChoiceListItemDialogFragment fragment = new SingleChoiceListItemDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_ITEMS, items);
        args.putInt(ARG_SELECTED_INDEX, selectedIndex);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_RADIO_BUTTONS, radioButtons);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs before the base class handles the cancel; a cancel never reaches the selection
        // listener.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    private DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                // Maps the clicked position back to its label through the items field, so
                // onCreateDialog must have run first. For items {"A","B","C"}, a tap on the second
                // row reports ("B", 1, requestCode).
                listener.onItemSelected(items[which], which, requestCode);
            }

            // Dismissing here means a single tap both selects and closes; there is no confirm
            // button, even in radio mode.
            dialog.dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        items = args.getStringArray(ARG_ITEMS);
        int selectedIndex = args.getInt(ARG_SELECTED_INDEX, 0);
        requestCode = args.getInt(ARG_REQUEST_CODE, 0);
        boolean radioButtons = args.getBoolean(ARG_RADIO_BUTTONS);
        // After recreation the listener field is empty, so look it up from the host.
        if (listener == null) {
            // A parent fragment takes precedence over the activity. When neither implements the
            // interface, taps still close the dialog but report nothing.
            if (getParentFragment() instanceof SingleChoiceSelectionListener) {
                listener = (SingleChoiceSelectionListener) getParentFragment();
            } else if (getActivity() instanceof SingleChoiceSelectionListener) {
                listener = (SingleChoiceSelectionListener) getActivity();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        builder.setTitle(title);

        // With radio buttons, the row at selectedIndex starts checked and an index of -1 checks
        // none; the plain list ignores selectedIndex.
        if (radioButtons) {
            builder.setSingleChoiceItems(items, selectedIndex, itemClickListener);
        } else {
            builder.setItems(items, itemClickListener);
        }

        return builder.create();
    }
}
