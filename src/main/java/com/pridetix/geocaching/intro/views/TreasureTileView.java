/*
 * Shows one treasure tile made of a treasure image, a locked image over it, a finds counter and a
 * completion checkbox. setFinds() and setAvailable() each store their value and redraw through
 * updateDisplay(). updateDisplay() shows the checkbox once finds reach the required count, and a
 * finds/available label otherwise. setUnlocked() reveals the treasure image, either at once or by
 * fading out the locked image, and setTreasureImages() supplies both drawables.
 */
package com.pridetix.geocaching.intro.views;

import android.animation.Animator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ResourceIds.ViewIds;
import com.pridetix.geocaching.intro.util.AnimationListenerAdapter;

import java.util.Arrays;
import java.util.HashMap;

public final class TreasureTileView extends ConstraintLayout {
    /**
     * The number of times this treasure has been found; it starts at 0.
     */
    private int finds;
    private HashMap<Integer, View> viewCache;
    /**
     * The number of finds needed to complete the tile; the constructor sets it to 1.
     */
    private int available;

    public TreasureTileView(Context context) {
        this(context, null, 0);
    }

    public TreasureTileView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TreasureTileView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_treasure_tile, this, true);
        // updateDisplay() is not called here, so the counter and checkbox keep their layout state
        // until setFinds() or setAvailable() runs.
        this.available = 1;
    }

    public final int getFinds() {
        return this.finds;
    }

    public final void setFinds(int value) {
        this.finds = value;
        updateDisplay();
    }

    public final int getAvailable() {
        return this.available;
    }

    public final void setAvailable(int value) {
        this.available = value;
        updateDisplay();
    }

    /**
     * Both branches end with the treasure image visible and the locked image GONE. Passing true
     * fades the locked image out over 500 ms; passing false applies the end state at once.
     */
    public final void setUnlocked(boolean unlocked) {
        if (unlocked) {
            ((ImageView) findCachedView(ViewIds.image_treasure_locked)).animate().alpha(0.0f).setDuration(500).setListener((Animator.AnimatorListener) new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Makes the tile opaque and shows the treasure image as the fade begins, so
                    // the treasure appears beneath the fading locked image.
                    TreasureTileView.this.setAlpha(1.0f);
                    ImageView image_treasure = (ImageView) TreasureTileView.this.findCachedView(ViewIds.image_treasure);
                    image_treasure.setVisibility(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ImageView image_treasure_locked = (ImageView) TreasureTileView.this.findCachedView(ViewIds.image_treasure_locked);
                    // Removes the now fully transparent locked image from the layout once the fade
                    // finishes.
                    image_treasure_locked.setVisibility(8);
                }
            });
            return;
        }
        setAlpha(1.0f);
        ImageView image_treasure = (ImageView) findCachedView(ViewIds.image_treasure);
        image_treasure.setVisibility(0);
        ImageView image_treasure_locked = (ImageView) findCachedView(ViewIds.image_treasure_locked);
        image_treasure_locked.setVisibility(8);
    }

    private void updateDisplay() {
        // The tile counts as complete when finds reach or exceed available, for example 3 of 3 or
        // 4 of 3. The checkbox is then shown, and the counter and locked image are hidden but keep
        // their space (4 is View.INVISIBLE).
        if (this.finds >= this.available) {
            ImageView tile_checkbox = (ImageView) findCachedView(ViewIds.tile_checkbox);
            tile_checkbox.setVisibility(0);
            TextView text_treasure_count = (TextView) findCachedView(ViewIds.text_treasure_count);
            text_treasure_count.setVisibility(4);
            ImageView image_treasure_locked = (ImageView) findCachedView(ViewIds.image_treasure_locked);
            image_treasure_locked.setVisibility(4);
            ImageView image_treasure = (ImageView) findCachedView(ViewIds.image_treasure);
            image_treasure.setVisibility(0);
            return;
        }
        // The incomplete branch leaves both images as they are.
        ImageView tile_checkbox2 = (ImageView) findCachedView(ViewIds.tile_checkbox);
        tile_checkbox2.setVisibility(4);
        TextView text_treasure_count2 = (TextView) findCachedView(ViewIds.text_treasure_count);
        text_treasure_count2.setVisibility(0);
        // Produces text such as 1/2 for one find out of two.
        String obj = String.format("%d/%d", Arrays.copyOf(new Object[]{Integer.valueOf(this.finds), Integer.valueOf(this.available)}, 2));
        text_treasure_count2.setText(obj);
    }

    /**
     * Both arguments are drawable resource ids. The locked image is the one that setUnlocked()
     * fades out.
     */
    public final void setTreasureImages(int lockedDrawable, int detailDrawable) {
        ((ImageView) findCachedView(ViewIds.image_treasure)).setImageResource(detailDrawable);
        ((ImageView) findCachedView(ViewIds.image_treasure_locked)).setImageResource(lockedDrawable);
    }

    public final void setDetailDrawable(int detailDrawable) {
        ((ImageView) findCachedView(ViewIds.image_treasure)).setImageResource(detailDrawable);
    }

    /**
     * The same caching lookup as in TreasureNineGridView, held per tile so that each tile resolves
     * its own children.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
