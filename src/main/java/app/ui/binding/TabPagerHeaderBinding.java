/*
 * Binds a header-and-tabs screen layout, with a FrameLayout root holding header text and images, a
 * progress bar, a retry row, a TabLayout and a ViewPager. Each inflate overload ends in bind. bind
 * resolves thirteen child ids in a fixed order, and only a complete set produces a binding. Any
 * absent child stops the sequence and is reported by its resource entry name. The fields are final
 * and set once, so the binding holds the same view instances for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class TabPagerHeaderBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; its FrameLayout type is why bind casts the passed view.
   */
  private final FrameLayout rootView;

  public final MaterialTextView cacheId;

  public final ImageView headerImage;

  public final ShapeableImageView icon;

  public final LinearLayout llErrorRetry;

  public final MaterialTextView name;

  public final ProgressBar progress;

  public final ConstraintLayout rowTwo;

  public final MaterialTextView secretCode;

  public final TabLayout tabs;

  public final MaterialTextView tbCode;

  public final ImageView tbIcon;

  public final MaterialTextView textRetry;

  public final ViewPager viewpager;

  private TabPagerHeaderBinding(FrameLayout rootView, MaterialTextView cacheId,
      ImageView headerImage, ShapeableImageView icon,
      LinearLayout llErrorRetry, MaterialTextView name,
      ProgressBar progress, ConstraintLayout rowTwo,
      MaterialTextView secretCode, TabLayout tabs,
      MaterialTextView tbCode, ImageView tbIcon,
      MaterialTextView textRetry, ViewPager viewpager) {
    this.rootView = rootView;
    this.cacheId = cacheId;
    this.headerImage = headerImage;
    this.icon = icon;
    this.llErrorRetry = llErrorRetry;
    this.name = name;
    this.progress = progress;
    this.rowTwo = rowTwo;
    this.secretCode = secretCode;
    this.tabs = tabs;
    this.tbCode = tbCode;
    this.tbIcon = tbIcon;
    this.textRetry = textRetry;
    this.viewpager = viewpager;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no parent to resolve its layout params
   * against; use the three-argument form when a container is known.
   */
  public static TabPagerHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabPagerHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; addView below does it instead, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_tab_pager_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerHeaderBinding bind(View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The checks run in the same order as the constructor parameters; reordering them changes
    // which id a layout with several absent children reports.
    missingId: {
      id = R.id.cache_id;
      MaterialTextView cacheId = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (cacheId == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_error_retry;
      LinearLayout llErrorRetry = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llErrorRetry == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.row_two;
      ConstraintLayout rowTwo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.secret_code;
      MaterialTextView secretCode = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (secretCode == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tb_code;
      MaterialTextView tbCode = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (tbCode == null) {
        break missingId;
      }

      id = R.id.tb_icon;
      ImageView tbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tbIcon == null) {
        break missingId;
      }

      id = R.id.text_retry;
      MaterialTextView textRetry = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textRetry == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null; the FrameLayout cast is the
      // last check that can fail here.
      return new TabPagerHeaderBinding((FrameLayout) rootView, cacheId, headerImage, icon,
          llErrorRetry, name, progress, rowTwo, secretCode, tabs, tbCode, tbIcon, textRetry,
          viewpager);
    }
    // If cache_id, header_image, icon, ll_error_retry and name are found but progress is missing,
    // id is R.id.progress and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
