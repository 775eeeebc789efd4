/*
 * Holds a pull-to-refresh container and the included profile header binding for the user profile
 * fragment.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentUserProfileBaseBinding extends ViewDataBinding {

    public final SwipeRefreshLayout swipeRefresh;
    public final ProfileFragmentBinding userProfileHeader;
    protected FragmentUserProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ProfileFragmentBinding userProfileHeader, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.userProfileHeader = userProfileHeader;
        // Registers the header as a child, so this binding drives its rebinds.
        setContainedBinding(this.userProfileHeader);
        this.swipeRefresh = swipeRefresh;
    }

}
