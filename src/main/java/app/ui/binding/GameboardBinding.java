/*
 * Holds the views of the campaign game board layout so a screen can reach them as fields instead
 * of repeating lookups. inflate builds the layout without attaching it, adds it to the parent when
 * asked, and the private constructor finds each child once by id under the ConstraintLayout root.
 * The banner and loading includes are wrapped in small holder classes, and each holder's
 * constructor searches only inside its included root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of fragment_digital_treasure_campaign_gameboard: the game board's list in its pull-to-refresh, the
 * campaign banner's message (levelContainer), the empty state's button and the loading view.
 */
public final class GameboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Button emptyState;

  @NonNull
  public final LevelContainer levelContainer;

  @NonNull
  public final Loading loading;

  /** The included campaign banner (view_campaign_banner). */
  public static final class LevelContainer {
    @NonNull
    public final View root;

    @NonNull
    public final TextView levelMessage;

    LevelContainer(@NonNull View root) {
      this.root = root;
      // The search runs from the level_container view, not the board's root, so campaign_banner is
      // matched only inside the banner include.
      this.levelMessage = root.findViewById(R.id.campaign_banner);
    }
  }

  /** The included loading view (fragment_generic_error). */
  public static final class Loading {
    @NonNull
    public final View root;

    Loading(@NonNull View root) {
      this.root = root;
    }
  }

  private GameboardBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.campaign_gameboard_recycler_view);
    this.swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
    // The field emptyState holds the button whose id is filter_search_button, so the layout has to
    // give the empty-state button that id.
    this.emptyState = rootView.findViewById(R.id.filter_search_button);
    this.levelContainer = new LevelContainer(rootView.findViewById(R.id.level_container));
    this.loading = new Loading(rootView.findViewById(R.id.loading));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent, and the cast below needs that root to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_digital_treasure_campaign_gameboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GameboardBinding((ConstraintLayout) root);
  }
}
