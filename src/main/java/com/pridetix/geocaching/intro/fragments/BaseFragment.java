/*
 * Base class for the app's fragments. It finds the hosting activity when that activity is the
 * app's own Activity type, and lets subclasses show a message dialog through it.
 */
package com.pridetix.geocaching.intro.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pridetix.geocaching.intro.GeoApplication;

public class BaseFragment extends Fragment {


  public BaseFragment() {
  }

  /**
   * Returns null when the fragment is not attached or its host is some other FragmentActivity, so
   * callers must check the result.
   */
  public com.pridetix.geocaching.intro.activities.Activity getHostActivity() {
    FragmentActivity activity = getActivity();
    if (activity != null && activity instanceof com.pridetix.geocaching.intro.activities.Activity) {
      return (com.pridetix.geocaching.intro.activities.Activity) activity;
    } else return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (GeoApplication.instance != null) {
    }
  }

  /**
   * Does nothing when there is no matching host; otherwise the title and message go to a dialog.
   */
  protected void logEvent(String title, String message) {
    com.pridetix.geocaching.intro.activities.Activity activity = getHostActivity();
    if (activity != null) {
      activity.showMessageDialog(title, message);
    }
  }
}
