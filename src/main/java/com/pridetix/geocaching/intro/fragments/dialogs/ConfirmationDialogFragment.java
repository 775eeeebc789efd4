/*
 * Builds a themed alert dialog whose title, message and button labels travel in the fragment's
 * arguments, while the click and cancel listeners live in plain fields. A caller creates it
 * through one of the factories, may call the button setters to add or relabel buttons and attach
 * listeners, and then shows it. onCreateDialog later reads the labels back and adds each button
 * only when its label is present. Cancel events reach the cancel listener before the base class
 * handles them.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;

public class ConfirmationDialogFragment extends GeocachingDialogFragment {

	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;
	private DialogInterface.OnCancelListener cancelListener;

	public static ConfirmationDialogFragment newInstance(String title, String text) {
		ConfirmationDialogFragment newFrag = new ConfirmationDialogFragment();

		Bundle args = new Bundle();
		args.putString("extra_title", title);
		args.putString("extra_text", text);

		newFrag.setArguments(args);

		return newFrag;
	}

	public static ConfirmationDialogFragment newInstanceWithButtons(String title, String text, String yesButton, String
			noButton) {
		ConfirmationDialogFragment newFrag = new ConfirmationDialogFragment();

		Bundle args = new Bundle();
		args.putString("extra_title", title);
		args.putString("extra_text", text);
		args.putString("extra_yes", yesButton);
		args.putString("extra_no", noButton);

		newFrag.setArguments(args);

		return newFrag;
	}

	/**
	 * Like the other button setters, this expects arguments already set by a factory, since it
	 * writes the label into that bundle. The stored label is what makes onCreateDialog add the
	 * button.
	 */
	public void setNegativeButton(DialogInterface.OnClickListener listener, String title) {
		Bundle args = getArguments();
		args.putString("extra_no", title);
		setArguments(args);
		this.negativeListener = listener;
	}

	public void setNeutralButton(DialogInterface.OnClickListener listener, String title) {
		Bundle args = getArguments();
		args.putString("extra_maybe", title);
		setArguments(args);
		this.neutralListener = listener;
	}

	public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setPositiveButton(DialogInterface.OnClickListener listener, String title) {
		Bundle args = getArguments();
		args.putString("extra_yes", title);
		setArguments(args);
		this.positiveListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null)
			cancelListener.onCancel(dialog);
		super.onCancel(dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null) {
			Log.e("GEO", "Error, expected arguments for dialog");
			return super.onCreateDialog(savedInstanceState);
		}

		// The message defaults to an empty string but the title defaults to null. A dialog built
		// with newInstance("Title", "Body") and no setter calls shows no buttons at all, while
		// newInstanceWithButtons(..., "Yes", "No") yields a positive and a negative button.
		String text = args.getString("extra_text", "");
		String title = args.getString("extra_title", null);
		String yesButton = args.getString("extra_yes", null);
		String noButton = args.getString("extra_no", null);
		String neutralButtonText = args.getString("extra_maybe", null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
		builder.setMessage(text).setTitle(title);

		// A null listener still gives a working button, because AlertDialog closes itself after
		// any button click.
		if (yesButton != null) {
			builder.setPositiveButton(yesButton, positiveListener);
		}

		if (noButton != null) {
			builder.setNegativeButton(noButton, negativeListener);
		}

		if (neutralButtonText != null) {
			builder.setNeutralButton(neutralButtonText, neutralListener);
		}

		return builder.create();
	}
}
