/*
 * Shows the Google Play services error dialog for an error code passed in through the fragment
 * arguments, so the code survives fragment recreation.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;

public class GooglePlayServicesErrorDialog extends GeocachingDialogFragment {
    private final static String ARG_ERROR_CODE =
            "com.pridetix.geocaching.intro.fragments.dialogs.GooglePlayServicesErrorDialog.ERROR_CODE";

    public static GooglePlayServicesErrorDialog newInstance(int errorCode) {
        final GooglePlayServicesErrorDialog fragment = new GooglePlayServicesErrorDialog();

        final Bundle args = new Bundle();
        args.putInt(ARG_ERROR_CODE, errorCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects arguments from newInstance. The stored code is handed unchanged to the Play
        // services helper, which builds the dialog for the host activity.
        int errorCode = getArguments().getInt(ARG_ERROR_CODE);

        // 5714 is the request code for resolving the error
        return GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), 5714);
    }
}
