/*
 * Binds the statistics screen layout: a SwipeRefreshLayout root that holds text views, images,
 * custom views, ConstraintLayout helpers and an included layout wrapped in its own binding.
 * inflate builds the layout detached, attaches it if asked, and calls bind. bind resolves 27
 * children by id in alphabetical order of the id names. It checks each lookup before the next one
 * and throws naming the first id it cannot find. The root is passed to the private constructor
 * twice, as root and as swipeRefreshLayout, and every field is final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.statistics.StreakCounter;
import com.pridetix.geocaching.intro.statistics.melsalia.GridViewNoScroll;
import com.pridetix.geocaching.intro.statistics.melsalia.VerticalTextView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public final class StatisticsFragmentBinding implements ViewBinding {
    @NonNull
    public final MaterialTextView avgDifficulty;

    @NonNull
    public final MaterialTextView avgDifficultyNumbers;

    @NonNull
    public final MaterialTextView avgTerrain;

    @NonNull
    public final MaterialTextView avgTerrainNumbers;

    @NonNull
    public final ImageView clouds;

    @NonNull
    public final MaterialTextView currentStreakTitle;

    /**
     * Typed as VerticalTextView while terrainAxisLabel is a MaterialTextView. Each layout element
     * must be its field's class or a subclass of it, or bind fails with ClassCastException.
     */
    @NonNull
    public final VerticalTextView difficultyAxisLabel;

    /**
     * Typed as plain View, so any view class under this id binds, and callers get only the View
     * API.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final GridViewNoScroll melsaLiaView;

    /**
     * Holds a nested binding, not a view. bind finds the included root by error_view and wraps it
     * with RetryStateBinding.bind, so its children are reached through this object's own fields.
     */
    @NonNull
    public final RetryStateBinding errorView;

    /**
     * A Guideline is a ConstraintLayout helper view. It still has to exist in the layout, or bind
     * throws like it does for any other view.
     */
    @NonNull
    public final Guideline graphStartLeft;

    @NonNull
    public final ConstraintLayout gridZone;

    @NonNull
    public final MaterialTextView gridZoneHeader;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final InitialLoadingView loadingStateLoader;

    @NonNull
    public final MaterialTextView moreDetailsAtWebsite;

    @NonNull
    public final MaterialTextView remainingSquares;

    @NonNull
    public final MaterialButton searchForFizzyButton;

    @NonNull
    public final MaterialTextView statsLastUpdated;

    @NonNull
    public final ConstraintLayout statsOverviewParent;

    @NonNull
    public final StreakCounter statsStreakCounter;

    @NonNull
    public final CardView streakCard;

    /**
     * A Group is itself a child view, so it is looked up and required like the others. It is not
     * skipped even though it only references other views.
     */
    @NonNull
    public final Group streakCardBottom;

    @NonNull
    public final MaterialTextView streakCopy;

    @NonNull
    public final ConstraintLayout streakEncouragement;

    @NonNull
    public final ImageView streakTodayCheck;

    /**
     * Same object as swipeRefreshLayout, because bind passes the cast rootView for both.
     */
    @NonNull
    private final SwipeRefreshLayout root;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final MaterialTextView terrainAxisLabel;

    /**
     * Arguments are positional, and many share the MaterialTextView type. The call in bind must
     * list them in exactly this order, because swapping two arguments of the same type still
     * compiles but binds the wrong views to those fields.
     */
    private StatisticsFragmentBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull MaterialTextView avgDifficulty, @NonNull MaterialTextView avgDifficultyNumbers,
            @NonNull MaterialTextView avgTerrain, @NonNull MaterialTextView avgTerrainNumbers,
            @NonNull ImageView clouds, @NonNull MaterialTextView currentStreakTitle,
            @NonNull VerticalTextView difficultyAxisLabel, @NonNull View divider,
            @NonNull GridViewNoScroll melsaLiaView, @NonNull RetryStateBinding errorView,
            @NonNull Guideline graphStartLeft, @NonNull ConstraintLayout gridZone,
            @NonNull MaterialTextView gridZoneHeader, @NonNull ConstraintLayout header,
            @NonNull InitialLoadingView loadingStateLoader,
            @NonNull MaterialTextView moreDetailsAtWebsite,
            @NonNull MaterialTextView remainingSquares,
            @NonNull MaterialButton searchForFizzyButton,
            @NonNull MaterialTextView statsLastUpdated,
            @NonNull ConstraintLayout statsOverviewParent,
            @NonNull StreakCounter statsStreakCounter, @NonNull CardView streakCard,
            @NonNull Group streakCardBottom, @NonNull MaterialTextView streakCopy,
            @NonNull ConstraintLayout streakEncouragement, @NonNull ImageView streakTodayCheck,
            @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull MaterialTextView terrainAxisLabel) {
        this.root = rootView;
        this.avgDifficulty = avgDifficulty;
        this.avgDifficultyNumbers = avgDifficultyNumbers;
        this.avgTerrain = avgTerrain;
        this.avgTerrainNumbers = avgTerrainNumbers;
        this.clouds = clouds;
        this.currentStreakTitle = currentStreakTitle;
        this.difficultyAxisLabel = difficultyAxisLabel;
        this.divider = divider;
        this.melsaLiaView = melsaLiaView;
        this.errorView = errorView;
        this.graphStartLeft = graphStartLeft;
        this.gridZone = gridZone;
        this.gridZoneHeader = gridZoneHeader;
        this.header = header;
        this.loadingStateLoader = loadingStateLoader;
        this.moreDetailsAtWebsite = moreDetailsAtWebsite;
        this.remainingSquares = remainingSquares;
        this.searchForFizzyButton = searchForFizzyButton;
        this.statsLastUpdated = statsLastUpdated;
        this.statsOverviewParent = statsOverviewParent;
        this.statsStreakCounter = statsStreakCounter;
        this.streakCard = streakCard;
        this.streakCardBottom = streakCardBottom;
        this.streakCopy = streakCopy;
        this.streakEncouragement = streakEncouragement;
        this.streakTodayCheck = streakTodayCheck;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.terrainAxisLabel = terrainAxisLabel;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }

    /**
     * Lookups run in the order of the id names. For example, a layout lacking both clouds and
     * header throws naming clouds, because clouds is checked fifth and header fourteenth.
     */
    @NonNull
    public static StatisticsFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.avg_difficulty;
            // The generic result is cast to the declared type on assignment. An element of another
            // class under this id fails with ClassCastException, not with the missing-view message
            // below.
            MaterialTextView avgDifficulty = ViewBindings.findChildViewById(rootView, id);
            if (avgDifficulty == null) {
                break missingId;
            }

            id = R.id.avg_difficulty_numbers;
            MaterialTextView avgDifficultyNumbers = ViewBindings.findChildViewById(rootView, id);
            if (avgDifficultyNumbers == null) {
                break missingId;
            }

            id = R.id.avg_terrain;
            MaterialTextView avgTerrain = ViewBindings.findChildViewById(rootView, id);
            if (avgTerrain == null) {
                break missingId;
            }

            id = R.id.avg_terrain_numbers;
            MaterialTextView avgTerrainNumbers = ViewBindings.findChildViewById(rootView, id);
            if (avgTerrainNumbers == null) {
                break missingId;
            }

            id = R.id.clouds;
            ImageView clouds = ViewBindings.findChildViewById(rootView, id);
            if (clouds == null) {
                break missingId;
            }

            id = R.id.current_streak_title;
            MaterialTextView currentStreakTitle = ViewBindings.findChildViewById(rootView, id);
            if (currentStreakTitle == null) {
                break missingId;
            }

            id = R.id.difficulty_axis_label;
            VerticalTextView difficultyAxisLabel = ViewBindings.findChildViewById(rootView, id);
            if (difficultyAxisLabel == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The id is dt_gridview, spelled differently from the field melsaLiaView.
            id = R.id.dt_gridview;
            GridViewNoScroll melsaLiaView = ViewBindings.findChildViewById(rootView, id);
            if (melsaLiaView == null) {
                break missingId;
            }

            id = R.id.error_view;
            // Looked up as plain View, because only RetryStateBinding.bind needs to know the
            // included layout's structure.
            View errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            // Runs right after the error_view check and before any later id is checked. Anything
            // it throws propagates straight out of this method, without passing through the
            // message built below.
            RetryStateBinding binding_errorView = RetryStateBinding.bind(errorView);

            id = R.id.graph_start_left;
            Guideline graphStartLeft = ViewBindings.findChildViewById(rootView, id);
            if (graphStartLeft == null) {
                break missingId;
            }

            id = R.id.grid_zone;
            ConstraintLayout gridZone = ViewBindings.findChildViewById(rootView, id);
            if (gridZone == null) {
                break missingId;
            }

            id = R.id.grid_zone_header;
            MaterialTextView gridZoneHeader = ViewBindings.findChildViewById(rootView, id);
            if (gridZoneHeader == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.loading_state_loader;
            InitialLoadingView loadingStateLoader = ViewBindings.findChildViewById(rootView, id);
            if (loadingStateLoader == null) {
                break missingId;
            }

            id = R.id.more_details_at_website;
            MaterialTextView moreDetailsAtWebsite = ViewBindings.findChildViewById(rootView, id);
            if (moreDetailsAtWebsite == null) {
                break missingId;
            }

            id = R.id.remaining_squares;
            MaterialTextView remainingSquares = ViewBindings.findChildViewById(rootView, id);
            if (remainingSquares == null) {
                break missingId;
            }

            id = R.id.search_for_fizzy_button;
            MaterialButton searchForFizzyButton = ViewBindings.findChildViewById(rootView, id);
            if (searchForFizzyButton == null) {
                break missingId;
            }

            id = R.id.stats_last_updated;
            MaterialTextView statsLastUpdated = ViewBindings.findChildViewById(rootView, id);
            if (statsLastUpdated == null) {
                break missingId;
            }

            id = R.id.stats_overview_parent;
            ConstraintLayout statsOverviewParent = ViewBindings.findChildViewById(rootView, id);
            if (statsOverviewParent == null) {
                break missingId;
            }

            id = R.id.stats_streak_counter;
            StreakCounter statsStreakCounter = ViewBindings.findChildViewById(rootView, id);
            if (statsStreakCounter == null) {
                break missingId;
            }

            id = R.id.streak_card;
            CardView streakCard = ViewBindings.findChildViewById(rootView, id);
            if (streakCard == null) {
                break missingId;
            }

            id = R.id.streak_card_bottom;
            Group streakCardBottom = ViewBindings.findChildViewById(rootView, id);
            if (streakCardBottom == null) {
                break missingId;
            }

            id = R.id.streak_copy;
            MaterialTextView streakCopy = ViewBindings.findChildViewById(rootView, id);
            if (streakCopy == null) {
                break missingId;
            }

            id = R.id.streak_encouragment;
            ConstraintLayout streakEncouragement = ViewBindings.findChildViewById(rootView, id);
            if (streakEncouragement == null) {
                break missingId;
            }

            id = R.id.streak_today_check;
            ImageView streakTodayCheck = ViewBindings.findChildViewById(rootView, id);
            if (streakTodayCheck == null) {
                break missingId;
            }

            // Placed where its name falls in the alphabetical order. A root of the wrong type
            // fails with ClassCastException only after the 26 lookups before it succeed, so
            // missing children are reported first.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

            id = R.id.terrain_axis_label;
            MaterialTextView terrainAxisLabel = ViewBindings.findChildViewById(rootView, id);
            if (terrainAxisLabel == null) {
                break missingId;
            }

            // rootView is cast again for the root, so the same SwipeRefreshLayout fills both the
            // first and the next-to-last argument.
            return new StatisticsFragmentBinding((SwipeRefreshLayout) rootView, avgDifficulty,
                    avgDifficultyNumbers, avgTerrain, avgTerrainNumbers, clouds, currentStreakTitle,
                    difficultyAxisLabel, divider, melsaLiaView, binding_errorView, graphStartLeft,
                    gridZone, gridZoneHeader, header, loadingStateLoader, moreDetailsAtWebsite,
                    remainingSquares, searchForFizzyButton, statsLastUpdated, statsOverviewParent,
                    statsStreakCounter, streakCard, streakCardBottom, streakCopy,
                    streakEncouragement, streakTodayCheck, swipeRefreshLayout, terrainAxisLabel);
        }
        // Reached only by a break, with id left at the first lookup that returned null. The
        // message gives that id's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the new root is returned rather than the parent. When
        // attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
