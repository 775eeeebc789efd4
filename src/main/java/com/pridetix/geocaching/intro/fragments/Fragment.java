/*
 * Base fragment that gives subclasses the hosting activity when it is the app's own Activity type,
 * and forwards a name and message to that activity's dialog, doing nothing when no such activity
 * is found.
 */
package com.pridetix.geocaching.intro.fragments;

import androidx.fragment.app.FragmentActivity;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.activities.Activity;

public class Fragment extends androidx.fragment.app.Fragment {
	public Activity getBaseActivity() {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof Activity) {
			return ((Activity) activity);
		}
		// Null means the fragment is detached or hosted by another activity type, so callers must
		// check before use.
		return null;
	}

	protected void sendToActivity(String name, String message) {
		Activity activity = getBaseActivity();
		if (activity != null) {
			activity.showMessageDialog(name, message);
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		GeoApplication application = GeoApplication.instance;
	}
}
