/*
 * Lets the user tick several list items and, when Apply is pressed, reports the whole tick array
 * tagged with a caller-chosen request code. Items, initial ticks, title, request code and a
 * minimum count go into the arguments. onCreateDialog copies them into fields that the click
 * listeners share with the built dialog. Each tick change recounts the ticked items and enables
 * Apply only while the count reaches the minimum, and the show listener applies the same check to
 * the initial state. Cancel closes the dialog without reporting anything.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;

public class MultiChoiceListDialogFragment extends GeocachingDialogFragment {

    private final static String ARG_ITEMS =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.ITEMS";
    private final static String ARG_TITLE =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.TITLE";
    private final static String ARG_REQUEST_CODE =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.REQUEST_CODE";
    private final static String ARG_SELECTED_INDICES =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.SELECTED_INDICES";
    private final static String ARG_MIN_SELECTED =
            "com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment.MIN_SELECTED";

    private AlertDialog alertDialog;

    private int requestCode;

    private int minSelected;

    /**
     * Holds the array taken from the arguments. The same array backs the builder's checkboxes and
     * is passed to the listener, so it must be non-null and as long as items.
     */
    private boolean[] checkedItems;

    private MultiChoiceSelectionListener selectionListener;

    public interface MultiChoiceSelectionListener {
        /**
         * indices has one entry per item, true where that item is ticked; requestCode lets one
         * listener tell several dialogs apart.
         */
        void onItemsSelected(boolean[] indices, int requestCode);
    }

    public static MultiChoiceListDialogFragment newInstance(MultiChoiceSelectionListener listener, String title, String[] items, int requestCode, boolean[] checkedItems, int minSelected) {
        MultiChoiceListDialogFragment fragment = new MultiChoiceListDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_ITEMS, items);
        args.putBooleanArray(ARG_SELECTED_INDICES, checkedItems);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putInt(ARG_MIN_SELECTED, minSelected);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        fragment.selectionListener = listener;
        return fragment;
    }

    private final DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            checkedItems[which] = isChecked;

            // Relies on alertDialog, set in onCreateDialog, already being shown, because an
            // AlertDialog's buttons exist only from then on.
            Button theOkButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            int total = 0;
            for (int i = 0; i < checkedItems.length; i++) {
                total += checkedItems[i] ? 1 : 0;
            }

            // With minSelected 2 and ticks {true, false, true}, total is 2 and Apply stays
            // enabled; unticking one item drops the count to 1 and disables it. A minimum of 0
            // keeps Apply always enabled.
            theOkButton.setEnabled(total >= minSelected);
        }
    };

    private final DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (selectionListener != null) {
                // Passes the shared array itself, reflecting the ticks at the moment Apply is
                // pressed.
                selectionListener.onItemsSelected(checkedItems, requestCode);
            }
            dialog.dismiss();
        }
    };

    private final DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String[] items = args.getStringArray(ARG_ITEMS);
        checkedItems = args.getBooleanArray(ARG_SELECTED_INDICES);
        requestCode = args.getInt(ARG_REQUEST_CODE, 0);
        minSelected = args.getInt(ARG_MIN_SELECTED, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        builder.setTitle(title);

        builder.setMultiChoiceItems(items, checkedItems, multiChoiceListener);

        builder.setNegativeButton(R.string.cancel, negativeClickListener);

        builder.setPositiveButton(R.string.apply, positiveClickListener);

        alertDialog = builder.create();
        // The button cannot be reached until the dialog is shown, so the initial enabled state is
        // set here. Without this, Apply would start enabled even when the preset ticks fall below
        // the minimum.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                int total = 0;
                for (int i = 0; i < checkedItems.length; i++) {
                    total += checkedItems[i] ? 1 : 0;
                }
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(total >= minSelected);
            }
        });
        return alertDialog;
    }
}
