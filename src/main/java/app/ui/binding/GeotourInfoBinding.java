/*
 * Binds the fragment_geotour_info layout under a NestedScrollView root. The layout has a
 * description with a read-more button and an overlay, location and host text, a website button,
 * two PhotoSlider views, and gallery and sponsor tabs, each a FrameLayout with its own text view.
 * inflate creates the tree unattached and passes it to bind. bind resolves twelve children in a
 * fixed order and throws on the first missing id. Each field is final and set once by the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.PhotoSlider;

public final class GeotourInfoBinding implements ViewBinding {
  /**
   * Private and returned by getRoot already typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton descReadMoreBtn;

  @NonNull
  public final MaterialTextView description;

  /**
   * A FrameLayout, held separately from the description text view. The binding does not link the
   * two.
   */
  @NonNull
  public final FrameLayout descriptionOverlay;

  @NonNull
  public final MaterialTextView gtLocation;

  @NonNull
  public final MaterialButton gtWebsite;

  @NonNull
  public final MaterialTextView hostedBy;

  /**
   * The first of two PhotoSlider fields of the app's own view class. They are separate ids, and
   * slider 1 is looked up before slider 2.
   */
  @NonNull
  public final PhotoSlider photoSlider1;

  @NonNull
  public final PhotoSlider photoSlider2;

  /**
   * A FrameLayout named to pair with viewGalleryText. Both must exist, but the binding does not
   * tie them together.
   */
  @NonNull
  public final FrameLayout viewGalleryTab;

  @NonNull
  public final MaterialTextView viewGalleryText;

  /**
   * The same pattern as the gallery tab: a FrameLayout and its text view, looked up as two
   * independent ids.
   */
  @NonNull
  public final FrameLayout viewSponsorsTab;

  @NonNull
  public final MaterialTextView viewSponsorsText;

  /**
   * Several MaterialTextView and FrameLayout parameters sit side by side, so the order here must
   * match the call in bind. A swap would compile but store views in the wrong fields.
   */
  private GeotourInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton descReadMoreBtn, @NonNull MaterialTextView description,
      @NonNull FrameLayout descriptionOverlay, @NonNull MaterialTextView gtLocation,
      @NonNull MaterialButton gtWebsite, @NonNull MaterialTextView hostedBy,
      @NonNull PhotoSlider photoSlider1, @NonNull PhotoSlider photoSlider2,
      @NonNull FrameLayout viewGalleryTab, @NonNull MaterialTextView viewGalleryText,
      @NonNull FrameLayout viewSponsorsTab, @NonNull MaterialTextView viewSponsorsText) {
    this.rootView = rootView;
    this.descReadMoreBtn = descReadMoreBtn;
    this.description = description;
    this.descriptionOverlay = descriptionOverlay;
    this.gtLocation = gtLocation;
    this.gtWebsite = gtWebsite;
    this.hostedBy = hostedBy;
    this.photoSlider1 = photoSlider1;
    this.photoSlider2 = photoSlider2;
    this.viewGalleryTab = viewGalleryTab;
    this.viewGalleryText = viewGalleryText;
    this.viewSponsorsTab = viewSponsorsTab;
    this.viewSponsorsText = viewSponsorsText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GeotourInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the NestedScrollView that bind
    // casts, not the parent.
    View root = inflater.inflate(R.layout.fragment_geotour_info, parent, false);
    // parent is dereferenced in this branch, so it must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeotourInfoBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The lookups follow the constructor's order. The first null ends the block, so later ids
      // are never checked once one is missing.
      id = R.id.desc_read_more_btn;
      MaterialButton descReadMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (descReadMoreBtn == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_overlay;
      FrameLayout descriptionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (descriptionOverlay == null) {
        break missingId;
      }

      id = R.id.gt_location;
      MaterialTextView gtLocation = ViewBindings.findChildViewById(rootView, id);
      if (gtLocation == null) {
        break missingId;
      }

      id = R.id.gt_website;
      MaterialButton gtWebsite = ViewBindings.findChildViewById(rootView, id);
      if (gtWebsite == null) {
        break missingId;
      }

      id = R.id.hosted_by;
      MaterialTextView hostedBy = ViewBindings.findChildViewById(rootView, id);
      if (hostedBy == null) {
        break missingId;
      }

      id = R.id.photo_slider_1;
      // Assigning to PhotoSlider checks the found view's class. A view of another class with this
      // id throws ClassCastException here rather than the missing-view exception.
      PhotoSlider photoSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (photoSlider1 == null) {
        break missingId;
      }

      id = R.id.photo_slider_2;
      PhotoSlider photoSlider2 = ViewBindings.findChildViewById(rootView, id);
      if (photoSlider2 == null) {
        break missingId;
      }

      id = R.id.view_gallery_tab;
      FrameLayout viewGalleryTab = ViewBindings.findChildViewById(rootView, id);
      if (viewGalleryTab == null) {
        break missingId;
      }

      id = R.id.view_gallery_text;
      MaterialTextView viewGalleryText = ViewBindings.findChildViewById(rootView, id);
      if (viewGalleryText == null) {
        break missingId;
      }

      id = R.id.view_sponsors_tab;
      FrameLayout viewSponsorsTab = ViewBindings.findChildViewById(rootView, id);
      if (viewSponsorsTab == null) {
        break missingId;
      }

      id = R.id.view_sponsors_text;
      MaterialTextView viewSponsorsText = ViewBindings.findChildViewById(rootView, id);
      if (viewSponsorsText == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root. A root of another class throws
      // ClassCastException after all twelve children are found.
      return new GeotourInfoBinding((NestedScrollView) rootView, descReadMoreBtn, description,
          descriptionOverlay, gtLocation, gtWebsite, hostedBy, photoSlider1, photoSlider2,
          viewGalleryTab, viewGalleryText, viewSponsorsTab, viewSponsorsText);
    }
    // For example, if photo_slider_2 is absent, the first seven lookups succeed and the break
    // leaves id at R.id.photo_slider_2. The message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
