package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Banner appears at top of map view to display general loading and error states.
 */

public class MapBanner extends FrameLayout {
    /**
     * Which message shows is decided by the order of checks in updateVisibility, not by the order
     * of these constants.
     */
    public enum ErrorState {
        NO_CONNECTION,
        GENERAL_ERROR,
        NO_RESULTS,
        ZOOM_IN
    }

    /**
     * A set, so adding a state twice has no effect and several states can be active at once; only
     * the highest-priority one is shown.
     */
    private Set<ErrorState> errorStates;
    private boolean loading;
    private boolean filtered;
    private boolean suppressed = false;

    private TextView messageText;
    private View progressBar;

    public MapBanner(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated without attaching so the banner root is returned and its children can be looked
        // up before addView.
        View banner = LayoutInflater.from(context).inflate(R.layout.map_banner, this, false);
        messageText = banner.findViewById(R.id.map_message_banner_text);
        progressBar = banner.findViewById(R.id.progress_bar);

        errorStates = new HashSet<>(4);

        addView(banner);
    }

    /**
     * Priority: suppressed hides everything, then loading, then errors in the order checked below.
     */
    private void updateVisibility() {
        if (suppressed) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Reset spinner and error icon first so neither lingers from a previous state.
        progressBar.setVisibility(GONE);
        messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error, 0, 0, 0);

        if (loading) {
            // Still loading, says so and make progress bar visible
            messageText.setText(filtered ? R.string.loading_filtered_geocaches : R.string.loading_geocaches);
            progressBar.setVisibility(VISIBLE);
            messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (errorStates.contains(ErrorState.NO_CONNECTION)) {
            // Needs internet connection error has highest priority
            messageText.setText(R.string.no_network_connection);
        } else if (errorStates.contains(ErrorState.ZOOM_IN)) {
            // Zoomed out too far to fetch caches
            messageText.setText(R.string.zoom_in_to_see_geocaches);
        } else if (errorStates.contains(ErrorState.GENERAL_ERROR)) {
            // General error
            messageText.setText(R.string.error_general);
        } else if (errorStates.contains(ErrorState.NO_RESULTS)) {
            // Worked, but no results were found
            messageText.setText(filtered ? R.string.no_caches_filtered : R.string.no_caches_here);
        } else if (errorStates.isEmpty()) {
            // Not loading and no errors, so there is nothing to show.
            setVisibility(GONE);
        }
    }

    /**
     * Clears error states. Loading/filter state is unchanged.
     */
    public void clearErrors() {
        // The banner stays visible if loading is still set.
        errorStates.clear();
        updateVisibility();
    }

    public void removeErrorState(ErrorState e) {
        errorStates.remove(e);
        updateVisibility();
    }

    /**
     * Sets loading state to true or false. Filter state is set simultaneously.
     *
     * @param state  True for loading, false for 'done loading'
     * @param filter true if filters are active
     */
    public void setLoadingState(boolean state, boolean filter) {
        loading = state;
        filtered = filter;
        updateVisibility();
    }

    /**
     * Present an error state.
     *
     * @param e Error state to present
     */
    public void setErrorState(ErrorState e) {
        errorStates.add(e);
        updateVisibility();
    }

    /**
     * Hide the MapBanner, useful for sub-views of a map host that have their own MapBanner-like info displays.
     *
     * @param suppressed true means suppressed
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        updateVisibility();
    }
}
