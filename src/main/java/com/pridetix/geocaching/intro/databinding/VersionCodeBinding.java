/*
 * Binds the fragment_featureflag_menu layout for a SettingsRowBinding subclass. inflate creates
 * the view and builds the binding, and the public constructor fills a seven-slot array from that
 * view. The private constructor passes the mapped views to SettingsRowBinding and keeps the root
 * ScrollView itself. No variables are bound, so executeBindings only clears the dirty flags.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class VersionCodeBinding extends SettingsRowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final ScrollView scrollRoot;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.version_code_title, 1);
    sViewsWithIds.put(R.id.version_code_root, 2);
    sViewsWithIds.put(R.id.version_code_edit, 3);
    sViewsWithIds.put(R.id.version_code_toggle, 4);
    sViewsWithIds.put(R.id.buttonDebugClearAll, 5);
    sViewsWithIds.put(R.id.containerView, 6);
  }

  /**
   * Inflates fragment_featureflag_menu and binds its views.
   */
  @NonNull
  public static VersionCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates with attachToRoot false so that the inflated view itself is returned rather than
    // the parent; attaching, when requested, is done by hand below.
    View view = inflater.inflate(R.layout.fragment_featureflag_menu, root, false);
    // With a null root nothing is attached even when attachToRoot is true, and the detached view
    // is still bound and returned.
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    return new VersionCodeBinding(null, view);
  }

  public VersionCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private VersionCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go to SettingsRowBinding in parameter order; for example, buttonDebugClearAll from
    // slot 5 comes first and the title from slot 1 fifth.
    super(bindingComponent, root, 0
    , (Button) bindings[5]
    , (LinearLayout) bindings[6]
    , (EditText) bindings[3]
    , (ConstraintLayout) bindings[2]
    , (TextView) bindings[1]
    , (Switch) bindings[4]
    );
    // The ScrollView in slot 0 is the root and is kept here rather than in the superclass.
    this.scrollRoot = (ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
