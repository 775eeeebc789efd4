/*
 * Gives one game board level item typed access to its views: the header shown when collapsed and
 * the views of the expanded part. inflate builds the layout unattached, adds it to the parent when
 * asked, and the private constructor looks up each child once by id from the LinearLayout root.
 * The header's five views are gathered in CollapsedLevelView, whose constructor searches only
 * inside the collapsed_level_view subtree, so ids of the same name elsewhere in the item are not
 * picked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pridetix.geocaching.intro.R;

/**
 * View binding of digital_treasure_campaign_level_component: a game board level, its collapsed header
 * (digital_treasure_campaign_level_header_component) and the expanded souvenir, progress, stamps and locked overlay.
 */
public final class LevelComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CollapsedLevelView collapsedLevelView;

  @NonNull
  public final View expandedLevelContainer;

  @NonNull
  public final ImageView unlockedLevelHeaderImage;

  @NonNull
  public final TextView unlockedLevelDescription;

  @NonNull
  public final ImageView souvenirIcon;

  @NonNull
  public final LottieAnimationView treasureCollectionProgress;

  @NonNull
  public final TextView treasuresCollected;

  @NonNull
  public final LinearLayout stampContainer;

  @NonNull
  public final View treasureOverlay;

  /** The level's collapsed header: title, completion/locked text and icon, and the expand arrow. */
  public static final class CollapsedLevelView {
    /**
     * This is the header's own root, the view that was found under collapsed_level_view.
     */
    @NonNull
    public final View collapsedLevelLayout;

    @NonNull
    public final TextView levelTitle;

    @NonNull
    public final TextView levelCompleteAndUnlock;

    @NonNull
    public final ImageView lockedImage;

    @NonNull
    public final ImageView expandCollapseArrow;

    CollapsedLevelView(@NonNull View root) {
      this.collapsedLevelLayout = root;
      this.levelTitle = root.findViewById(R.id.level_name);
      this.levelCompleteAndUnlock = root.findViewById(R.id.level_description);
      this.lockedImage = root.findViewById(R.id.level_state_icon);
      // The arrow is found under the id expandy_caret, so the header layout has to keep that id.
      this.expandCollapseArrow = root.findViewById(R.id.expandy_caret);
    }
  }

  private LevelComponentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.collapsedLevelView = new CollapsedLevelView(rootView.findViewById(R.id.collapsed_level_view));
    this.expandedLevelContainer = rootView.findViewById(R.id.level_component_expanded_root);
    this.unlockedLevelHeaderImage = rootView.findViewById(R.id.souvenir_header_background);
    this.unlockedLevelDescription = rootView.findViewById(R.id.souvenir_description);
    this.souvenirIcon = rootView.findViewById(R.id.souvenir_icon);
    // This is a LottieAnimationView, not a progress bar widget, even though its id ends in
    // progress_bar, so it is driven through LottieAnimationView calls such as setting its
    // progress.
    this.treasureCollectionProgress = rootView.findViewById(R.id.treasures_collected_progress_bar);
    this.treasuresCollected = rootView.findViewById(R.id.treasure_collected);
    this.stampContainer = rootView.findViewById(R.id.stamp_container);
    // The field treasureOverlay holds the view whose id is locked_overlay.
    this.treasureOverlay = rootView.findViewById(R.id.locked_overlay);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false, the inflater returns the item's own root, and the cast below throws
    // ClassCastException unless that root is a LinearLayout.
    View root = inflater.inflate(R.layout.digital_treasure_campaign_level_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LevelComponentBinding((LinearLayout) root);
  }
}
