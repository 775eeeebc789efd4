package com.apptimize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.widget.PopupWindow;

public class ViewUtil {
    private static final String prefix = decode("");
    private static final String className = ViewUtil.class.getSimpleName();
    /**
     * Retrieve the root view from the activity.
     */
    public static View getRootView2(Activity activity) {
        return activity.getWindow().getDecorView().getRootView();
    }

    public static boolean flag;

    /**
     * @param view the view with to check visibility
     * @return Whether given view is hidden
     */
    public static boolean isHidden(View view) {
        return view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE;
    }

    public static Point getViewOrigin(View view) {
        if (view == view.getRootView()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new Point(location[0], location[1]);
        } else {
            return new Point(0, 0);
        }
    }

    /**
     * @param object - Object which may be able to provide a View hierarchy, or null
     * @return The root View from this object, if known; otherwise null
     */
    public static View findRootView(Object object) {
        if (object instanceof Dialog) {
            return ((Dialog) object).getWindow().getDecorView().getRootView();
        } else if (object instanceof PopupWindow) {
            return ((PopupWindow) object).getContentView().getRootView();
        } else {
            Logger.warningQuiet(className, prefix+object);
            return null;
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 6 : 13 : 1 : 104 : 119));
        }
        return new String(chars).intern();
    }
}
