/*
 * Shows a geotour's details: a description with a read-more button, the host, the location, a
 * website button, and two collapsible photo sliders. The factory methods pack the tour's strings
 * into fragment arguments. onCreateView binds the views, receives the injected GeotourService and
 * reads those arguments back. The tour code then drives two service requests whose results fill
 * the sliders, while a SingleSelectionController switches the two tabs that show or hide them.
 */
package com.pridetix.geocaching.intro.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;
import com.welviro.api.geotours.type.GeotourImage;
import com.welviro.api.type.PagedResponse;
import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.FullTextActivity;
import com.pridetix.geocaching.intro.views.PhotoSlider;

import app.ui.animation.SingleSelectionController;

import callback.ActionCallback;

import javax.inject.Inject;

public class GeotourInfoFragment extends BaseFragment {

  /**
   * Creates an instance of this fragment based on a Tour
   *
   * @param tour the tour for which to create the fragment
   * @return returns an instance of this fragment loaded using the tour
   */
  public static GeotourInfoFragment newInstance(Geotour tour) {
    // tour.localeInfo and tour.sponsorInfo must be non-null, or this throws NullPointerException
    // before any fragment exists.
    return newInstanceWithDetails(tour.referenceCode, tour.localeInfo.name,
        tour.localeInfo.description, tour.sponsorInfo.sponsorName, tour.sponsorInfo.sponsorUrl,
        tour.localeInfo.location);
  }

  /**
   * Creates an instance of this fragment based on the tour's details.
   *
   * @param tourCode       the code of the tour
   * @param tourName       the name of the tour
   * @param tourDesc       the description of the tour
   * @param hostedBy       who hosts this tour
   * @param websiteAddress the web address this tour's host
   * @param tourLocation   the location of this tour
   * @return an instance of this fragment with the data of this geotour
   */
  public static GeotourInfoFragment newInstanceWithDetails(String tourCode,
                                                           String tourName,
                                                           String tourDesc,
                                                           String hostedBy,
                                                           String websiteAddress,
                                                           String tourLocation) {
    GeotourInfoFragment fragment = new GeotourInfoFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_GT_CODE, tourCode);
    args.putString(EXTRA_GT_NAME, tourName);
    args.putString(EXTRA_GT_DESC, tourDesc);
    args.putString(EXTRA_HOST, hostedBy);
    args.putString(EXTRA_HOST_URL, websiteAddress);
    args.putString(EXTRA_LOCATION, tourLocation);
    // All six values travel as arguments, so onCreateView can read them back. A fragment made with
    // the plain constructor has no arguments and fails there.
    fragment.setArguments(args);
    return fragment;
  }

  private static final String EXTRA_GT_NAME =
      "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_GT_NAME";
  private static final String EXTRA_GT_DESC =
      "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_GT_DESC";
  private static final String EXTRA_HOST =
      "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_HOST";
  private static final String EXTRA_HOST_URL =
      "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_HOST_URL";
  /**
   * Public, while the other keys are private and EXTRA_LOCATION is package-private, so code
   * outside this package can use the tour-code key.
   */
  public static final String EXTRA_GT_CODE =
      "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_GT_CODE";
  static final String EXTRA_LOCATION =
      "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_LOCATION";
  /**
   * Created anew in each onCreateView, so a recreated view gets a fresh controller.
   */
  private SingleSelectionController tabSwitcher;

  @Inject GeotourService geotourService;

  @BindView(R.id.description_overlay) FrameLayout overlay;
  @BindView(R.id.description) TextView description;
  @BindView(R.id.desc_read_more_btn) Button readMore;
  @BindView(R.id.view_gallery_tab) View expandGallery;
  @BindView(R.id.view_gallery_text) TextView galleryTabText;
  @BindView(R.id.view_sponsors_tab) View expandSponsors;
  @BindView(R.id.view_sponsors_text) TextView sponsorsTabText;
  @BindView(R.id.photo_slider_1) PhotoSlider photoSlider1;
  @BindView(R.id.photo_slider_2) PhotoSlider photoSlider2;
  @BindView(R.id.hosted_by) TextView host;
  @BindView(R.id.gt_location) TextView location;
  @BindView(R.id.gt_website) Button website;

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_geotour_info, container, false);
    ButterKnife.bind(this, root);

    // Must run before the geotourService calls below, which would otherwise use a null field.
    GeoApplicationKt.getAppComponent().inject(this);
    // getArguments() is assumed non-null from here on, so only instances built by the factory
    // methods can create their view.
    String tourCode = getArguments().getString(EXTRA_GT_CODE);

    description.setText(getArguments().getString(EXTRA_GT_DESC));
    host.setText(getString(R.string.gt_host_s, getArguments().getString(EXTRA_HOST)));
    location.setText(
        getString(R.string.gt_location_prefix_s, getArguments().getString(EXTRA_LOCATION)));
    // Read once and captured as final, so the click listener opens the URL that was present when
    // the view was created.
    final String hostUrl = getArguments().getString(EXTRA_HOST_URL);
    website.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hostUrl)));
      }
    });

    readMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes the description and the tour name to FullTextActivity, with null as the third
        // argument.
        startActivity(FullTextActivity.newIntent(getActivity(),
            getArguments().getString(EXTRA_GT_DESC),
            null,
            getArguments().getString(EXTRA_GT_NAME)));
      }
    });

    // The gallery item is added first and the sponsors item second. The tab listeners below toggle
    // indices 0 and 1 in that same order, so reordering the addItem calls means changing those
    // indices too.
    tabSwitcher = new SingleSelectionController();

    tabSwitcher.addItem(new SingleSelectionController.Selectable() {
      @Override
      public void deactivate() {
        // The third drawable slot is the right side of the text. GONE hides the slider and frees
        // the space it took.
        galleryTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.caret, 0);
        photoSlider1.setVisibility(View.GONE);
      }

      @Override
      public void activate() {
        // Mirrors deactivate: swaps the right-hand icon and makes the slider visible.
        galleryTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.photo_caret_sea, 0);
        photoSlider1.setVisibility(View.VISIBLE);
      }
    });

    tabSwitcher.addItem(new SingleSelectionController.Selectable() {
      @Override
      public void deactivate() {
        sponsorsTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.caret, 0);
        photoSlider2.setVisibility(View.GONE);
      }

      @Override
      public void activate() {
        sponsorsTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.photo_caret_sea, 0);
        photoSlider2.setVisibility(View.VISIBLE);
      }
    });
    expandGallery.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tabSwitcher.toggle(0);
      }
    });
    expandSponsors.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        tabSwitcher.toggle(1);
      }
    });

    // Requests the gallery images for the tour code; the callback hands response.data to the first
    // slider, which sits behind the gallery tab.
    geotourService.geotourGalleryImages(tourCode)
        .c0(m8.a_2.b())
        .y0(p8.a_2.d())
        .v0(new ActionCallback<PagedResponse<GeotourImage>>() {
          @Override
          public void onResult(PagedResponse<GeotourImage> response) {
            photoSlider1.setGeotourImages(response.data);
          }
        });
    // Same request shape for sponsor images, filling the second slider behind the sponsors tab.
    // The two requests run independently of each other.
    geotourService.geotourSponsorImages(tourCode)
        .c0(m8.a_2.b())
        .y0(p8.a_2.d())
        .v0(new ActionCallback<PagedResponse<GeotourImage>>() {
          @Override
          public void onResult(PagedResponse<GeotourImage> response) {
            photoSlider2.setGeotourImages(response.data);
          }
        });
    return root;
  }
}
