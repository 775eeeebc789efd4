/*
 * Renders nine treasure tiles laid out as one A tile, three B tiles and five C tiles, and keeps
 * them in step with the stored game progress. The constructor inflates the layout, gives each tile
 * its images and its required find count (1 for A, 2 for B, 3 for C), and maps treasure ids 1 to 9
 * onto the tiles in that order. updateFromGameState() reads the treasure map and the play level,
 * and reveals each row once the row before it has enough finds. It writes any newly reached level
 * back into the store, then pushes every stored treasure's find count into its tile. All tile and
 * group lookups go through findCachedView(), which memoizes findViewById().
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welviro.api.treasure.PromoTreasure;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ResourceIds.ViewIds;
import com.pridetix.geocaching.intro.game.store.GameStateStore;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;
import java.util.Map;

import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_EIGHT;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_FIVE;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_FOUR;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_NINE;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_ONE;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_SEVEN;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_SIX;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_THREE;
import static com.pridetix.geocaching.intro.treasure.TreasureType.TREASURE_TWO;

//
// The tiles form three rows (A, B and C), each with its own shadow group.
// updateFromGameState() shows the shadow group of the highest row reached,
// animating it in when that row has just been reached.
//
public final class TreasureNineGridView extends ConstraintLayout {
    /**
     * Created lazily by findCachedView() and maps a view id to the child found for it, so the many
     * repeated lookups in updateFromGameState() skip the tree search.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Maps a treasure id to its tile and is fixed in the constructor: 1 is A1, 2 to 4 are B1 to
     * B3, and 5 to 9 are C1 to C5. Ids outside 1 to 9 have no tile and are ignored.
     */
    private final Map<Integer, TreasureTileView> tilesByNumber;

    /**
     * Each step overrides the shadow choice of the step before it, because every
     * showShadowLevelN() hides the other two groups. The order A, B, C, then hideAllShadows() is
     * what makes the highest reached row win. The play level is read once here, so a level written
     * later in this call does not change the checks that follow.
     */
    public final void updateFromGameState(GameStateStore gameStateStore) {
        Map<Integer, PromoTreasure> treasures = gameStateStore.getTreasures();
        int playLevel = gameStateStore.getPlayLevel();
        // A1
        PromoTreasure a1Treasure = treasures.get(1);
        if (a1Treasure == null) {
            // An absent entry becomes a zero-find placeholder, so the threshold checks below treat
            // that treasure as not yet found.
            a1Treasure = new PromoTreasure(1, 0, true);
        }
        if (a1Treasure.isUnlocked()) {
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_A1)).setUnlocked(false);
            showShadowLevel1(false);
        }
        int a1Finds = a1Treasure.getFindCount();
        // B1, B2, B3
        if (a1Finds >= 1) {
            // This is true only the first time row B is reached, while the stored level is still
            // below 2. In that case the tiles and the shadow animate in and the level is saved as
            // 2. On later calls the level is already 2, so the same reveal happens without
            // animation.
            boolean shouldUnlock = playLevel < 2;
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B1)).setUnlocked(shouldUnlock);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B2)).setUnlocked(shouldUnlock);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B3)).setUnlocked(shouldUnlock);
            showShadowLevel2(shouldUnlock);
            if (shouldUnlock) {
                gameStateStore.setPlayLevel(2);
            }
        }
        PromoTreasure b1Treasure = treasures.get(2);
        if (b1Treasure == null) {
            b1Treasure = new PromoTreasure(2, 0, false);
        }
        PromoTreasure b2Treasure = treasures.get(3);
        if (b2Treasure == null) {
            b2Treasure = new PromoTreasure(3, 0, false);
        }
        PromoTreasure b3Treasure = treasures.get(4);
        if (b3Treasure == null) {
            b3Treasure = new PromoTreasure(4, 0, false);
        }
        // Row C needs at least 2 finds on each of B1 to B3, which matches their available count of
        // 2. For example, finds of 2, 2 and 1 keep row C hidden.
        if ((b1Treasure.getFindCount() >= 2 && b2Treasure.getFindCount() >= 2) && b3Treasure.getFindCount() >= 2) {
            // Follows the same first-time rule as row B. With a stored level of 2 and all B tiles
            // at 2 finds, this is true, so the C row animates in and the level becomes 3. The next
            // call reads 3 and reveals the row without animation.
            boolean shouldUnlock2 = playLevel < 3;
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C1)).setUnlocked(shouldUnlock2);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C2)).setUnlocked(shouldUnlock2);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C3)).setUnlocked(shouldUnlock2);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C4)).setUnlocked(shouldUnlock2);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C5)).setUnlocked(shouldUnlock2);
            showShadowLevel3(shouldUnlock2);
            if (shouldUnlock2) {
                gameStateStore.setPlayLevel(3);
            }
        }

        PromoTreasure c1Treasure = treasures.get(5);
        if (c1Treasure == null) {
            c1Treasure = new PromoTreasure(5, 0, false);
        }
        PromoTreasure c2Treasure = treasures.get(6);
        if (c2Treasure == null) {
            c2Treasure = new PromoTreasure(6, 0, false);
        }
        PromoTreasure c3Treasure = treasures.get(7);
        if (c3Treasure == null) {
            c3Treasure = new PromoTreasure(7, 0, false);
        }
        PromoTreasure c4Treasure = treasures.get(8);
        if (c4Treasure == null) {
            c4Treasure = new PromoTreasure(8, 0, false);
        }
        PromoTreasure c5Treasure = treasures.get(9);
        if (c5Treasure == null) {
            c5Treasure = new PromoTreasure(9, 0, false);
        }
        // Once all five C treasures reach 3 finds, every row is complete and no shadow group is
        // left visible.
        if ((((c1Treasure.getFindCount() >= 3 && c2Treasure.getFindCount() >= 3) && c3Treasure.getFindCount() >= 3)
                && c4Treasure.getFindCount() >= 3) && c5Treasure.getFindCount() >= 3) {
            hideAllShadows();
        }
        Iterable<Map.Entry<Integer, PromoTreasure>> treasureEntries = treasures.entrySet();
        // Runs after the unlock steps and covers only the entries present in the store; tiles for
        // missing ids keep whatever find count they were last given.
        for (Map.Entry<Integer, PromoTreasure> it : treasureEntries) {
            int treasureId = ((Number) it.getKey()).intValue();
            PromoTreasure treasure = (PromoTreasure) it.getValue();
            TreasureTileView tileView = (TreasureTileView) this.tilesByNumber.get(Integer.valueOf(treasureId));
            // Null when the treasure id is outside 1 to 9.
            if (tileView != null) {
                tileView.setFinds(treasure.getFindCount());
            }
        }
    }


    /**
     * Fades each view referenced by the level 1 group to full opacity over 500 ms, or sets it
     * directly when not animating. It then makes that group VISIBLE and the other two GONE.
     */
    private void showShadowLevel1(boolean shouldAnimate) {
        for (int it : ((Group) findCachedView(ViewIds.shadow_level1_group)).getReferencedIds()) {
            if (shouldAnimate) {
                findViewById(it).animate().alpha(1.0f).setDuration(500);
            } else {
                findViewById(it).setAlpha(1.0f);
            }
        }
        Group group_shadow_level1 = (Group) findCachedView(ViewIds.shadow_level1_group);
        // The values 0 and 8 are View.VISIBLE and View.GONE.
        group_shadow_level1.setVisibility(0);
        Group group_shadow_level2 = (Group) findCachedView(ViewIds.shadow_level2_group);
        group_shadow_level2.setVisibility(8);
        Group group_shadow_level3 = (Group) findCachedView(ViewIds.shadow_level3_group);
        group_shadow_level3.setVisibility(8);
    }

    /**
     * Mirrors showShadowLevel1() for the level 2 group, so only that group stays visible.
     */
    private void showShadowLevel2(boolean shouldAnimate) {
        for (int it : ((Group) findCachedView(ViewIds.shadow_level2_group)).getReferencedIds()) {
            if (shouldAnimate) {
                findViewById(it).animate().alpha(1.0f).setDuration(500);
            } else {
                findViewById(it).setAlpha(1.0f);
            }
        }
        Group group_shadow_level1 = (Group) findCachedView(ViewIds.shadow_level1_group);
        group_shadow_level1.setVisibility(8);
        Group group_shadow_level2 = (Group) findCachedView(ViewIds.shadow_level2_group);
        group_shadow_level2.setVisibility(0);
        Group group_shadow_level3 = (Group) findCachedView(ViewIds.shadow_level3_group);
        group_shadow_level3.setVisibility(8);
    }

    /**
     * Mirrors showShadowLevel1() for the level 3 group, so only that group stays visible.
     */
    private void showShadowLevel3(boolean shouldAnimate) {
        for (int it : ((Group) findCachedView(ViewIds.shadow_level3_group)).getReferencedIds()) {
            if (shouldAnimate) {
                findViewById(it).animate().alpha(1.0f).setDuration(500);
            } else {
                findViewById(it).setAlpha(1.0f);
            }
        }
        Group group_shadow_level1 = (Group) findCachedView(ViewIds.shadow_level1_group);
        group_shadow_level1.setVisibility(8);
        Group group_shadow_level2 = (Group) findCachedView(ViewIds.shadow_level2_group);
        group_shadow_level2.setVisibility(8);
        Group group_shadow_level3 = (Group) findCachedView(ViewIds.shadow_level3_group);
        group_shadow_level3.setVisibility(0);
    }

    /**
     * Used when every C treasure is complete. No alpha change is needed because all three groups
     * become GONE.
     */
    private void hideAllShadows() {
        Group group_shadow_level1 = (Group) findCachedView(ViewIds.shadow_level1_group);
        group_shadow_level1.setVisibility(8);
        Group group_shadow_level2 = (Group) findCachedView(ViewIds.shadow_level2_group);
        group_shadow_level2.setVisibility(8);
        Group group_shadow_level3 = (Group) findCachedView(ViewIds.shadow_level3_group);
        group_shadow_level3.setVisibility(8);
    }

    public TreasureNineGridView(Context context) {
        this(context, null, 0);
    }

    public TreasureNineGridView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All three constructors end here.
     */
    public TreasureNineGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attaches the inflated children to this view. This must happen before any
        // findCachedView() call below, or those lookups would find nothing.
        LayoutInflater.from(context).inflate(R.layout.view_treasure_nine_grid, this, true);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_A1)).setTreasureImages(TREASURE_ONE.getLockedDrawable(), TREASURE_ONE.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B1)).setTreasureImages(TREASURE_TWO.getLockedDrawable(), TREASURE_TWO.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B2)).setTreasureImages(TREASURE_THREE.getLockedDrawable(), TREASURE_THREE.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B3)).setTreasureImages(TREASURE_FOUR.getLockedDrawable(), TREASURE_FOUR.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C1)).setTreasureImages(TREASURE_FIVE.getLockedDrawable(), TREASURE_FIVE.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C2)).setTreasureImages(TREASURE_SIX.getLockedDrawable(), TREASURE_SIX.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C3)).setTreasureImages(TREASURE_SEVEN.getLockedDrawable(), TREASURE_SEVEN.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C4)).setTreasureImages(TREASURE_EIGHT.getLockedDrawable(), TREASURE_EIGHT.getDetailDrawable());
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C5)).setTreasureImages(TREASURE_NINE.getLockedDrawable(), TREASURE_NINE.getDetailDrawable());
        // The layout editor has no game state, so the A and B tiles are revealed with sample
        // finds. After the setAvailable() calls below, the B tiles show 1/2, a checkbox and 0/2.
        if (isInEditMode()) {
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_A1)).setUnlocked(false);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B1)).setUnlocked(false);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B2)).setUnlocked(false);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B3)).setUnlocked(false);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B1)).setFinds(1);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B2)).setFinds(2);
            ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B3)).setFinds(0);
        }
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_A1)).setAvailable(1);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B1)).setAvailable(2);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B2)).setAvailable(2);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_B3)).setAvailable(2);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C1)).setAvailable(3);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C2)).setAvailable(3);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C3)).setAvailable(3);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C4)).setAvailable(3);
        ((TreasureTileView) findCachedView(ViewIds.treasure_tile_C5)).setAvailable(3);
        // Built after every tile is configured, with keys matching the treasure ids in the game
        // state store. Kotlin's mapOf returns a read-only map.
        this.tilesByNumber = MapsKt.mapOf(TuplesKt.to(1, (TreasureTileView) findCachedView(ViewIds.treasure_tile_A1)), TuplesKt.to(2, (TreasureTileView) findCachedView(ViewIds.treasure_tile_B1)), TuplesKt.to(3, (TreasureTileView) findCachedView(ViewIds.treasure_tile_B2)), TuplesKt.to(4, (TreasureTileView) findCachedView(ViewIds.treasure_tile_B3)), TuplesKt.to(5, (TreasureTileView) findCachedView(ViewIds.treasure_tile_C1)), TuplesKt.to(6, (TreasureTileView) findCachedView(ViewIds.treasure_tile_C2)), TuplesKt.to(7, (TreasureTileView) findCachedView(ViewIds.treasure_tile_C3)), TuplesKt.to(8, (TreasureTileView) findCachedView(ViewIds.treasure_tile_C4)), TuplesKt.to(9, (TreasureTileView) findCachedView(ViewIds.treasure_tile_C5)));
    }

    /**
     * Returns the child with the given id and caches it on the first lookup. A null result is
     * stored too, but because get() then returns null, that id is searched again on the next call.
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
