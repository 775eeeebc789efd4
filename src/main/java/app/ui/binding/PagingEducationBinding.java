/*
 * Binds an activity_paging_education layout, rooted at a LinearLayout, to a SmartTabLayout
 * indicator, an ExtendedViewPager and a skip text view. Both inflate overloads end in bind; the
 * one-argument form builds the tree with no parent and leaves it unattached. bind looks up
 * indicator, pager and text_skip in that order and throws NullPointerException naming the first
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.ExtendedViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class PagingEducationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartTabLayout indicator;

  @NonNull
  public final ExtendedViewPager pager;

  @NonNull
  public final MaterialTextView skipText;

  private PagingEducationBinding(@NonNull LinearLayout rootView,
      @NonNull SmartTabLayout indicator, @NonNull ExtendedViewPager pager,
      @NonNull MaterialTextView skipText) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
    this.skipText = skipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagingEducationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagingEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_paging_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagingEducationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // Each lookup stores its id in id before searching, so the throw after the block reports the
    // exact view missing. If pager and text_skip were both absent, only pager would be named.
    missingId: {
      id = R.id.indicator;
      SmartTabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ExtendedViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.text_skip;
      MaterialTextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      // Each looked-up view must match its declared type, or the assignments above fail with
      // ClassCastException. The root must likewise be a LinearLayout for this cast.
      return new PagingEducationBinding((LinearLayout) rootView, indicator, pager, skipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
