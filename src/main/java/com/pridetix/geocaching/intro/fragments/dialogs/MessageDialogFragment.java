/*
 * Shows a single-message alert with an OK button, reading title and text from the arguments and
 * notifying an optional dismiss listener once the dialog goes away.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;

public class MessageDialogFragment extends GeocachingDialogFragment {

	DialogInterface.OnDismissListener dismissListener;

	public static MessageDialogFragment newInstance(String title, String text) {
		MessageDialogFragment newFrag = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("extra_title", title);
		args.putString("extra_text", text);
		newFrag.setArguments(args);
		return newFrag;
	}

	public void setDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null) {
			Log.e("GEO", "Error, expected arguments for dialog");
			return super.onCreateDialog(savedInstanceState);
		}

		String text = args.getString("extra_text", null);
		String title = args.getString("extra_title", null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
		builder.setMessage(text).setTitle(title);

		// No listener is needed here: the button closes the dialog, and that dismissal then runs
		// onDismiss.
		builder.setPositiveButton(R.string.ok, null);

		Dialog dialog = builder.create();

		// Touching outside the dialog also closes it, which likewise ends in onDismiss.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The base class finishes its own dismissal handling before the caller's listener is
		// notified.
		super.onDismiss(dialog);
		if (dismissListener != null)
			dismissListener.onDismiss(dialog);
	}

}
