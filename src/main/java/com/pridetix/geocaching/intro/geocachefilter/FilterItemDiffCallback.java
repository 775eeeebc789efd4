/*
 * DiffUtil item callback for the filter list: items are matched by id, then their shown state is
 * compared per filter category. areContentsTheSame branches on the old item's category. A new item
 * of a different category, or an old item of a kind not listed, counts as changed. List-backed
 * categories compare only the selection flags, pairwise and in order; rating categories compare
 * both rating and comparison; single-value categories compare their value. DiffUtil calls
 * areContentsTheSame only for pairs that areItemsTheSame has matched.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.recyclerview.widget.DiffUtil;

import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPref;
import com.pridetix.geocaching.intro.util.Pref;

import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FilterItemDiffCallback extends DiffUtil.ItemCallback<FilterItem> {
    /**
     * Two items are the same when their ids match.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if the two items represent the same object or false if they are different.
     */
    @Override
    public boolean areItemsTheSame(final FilterItem oldItem, final FilterItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Ids are compared with ==, so matching across list updates depends only on the id, not on
        // the category or contents.
        return oldItem.getId() == newItem.getId();
    }

    /**
     * Compares the values shown for each kind of filter category.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if the contents of the items are the same or false if they are different.
     */
    @Override
    public boolean areContentsTheSame(final FilterItem oldItem, final FilterItem newItem) {
        // Starts true so that a pair of empty lists, where the loop never runs, counts as
        // unchanged.
        boolean equal = true;
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if (oldItem instanceof FilterItem.Category.DigitalTreasures) {
            if (newItem instanceof FilterItem.Category.DigitalTreasures) {
                final List<UserDigitalTreasureFilterPref> newPrefs = ((FilterItem.Category.DigitalTreasures) newItem).getTreasurePrefs();
                // Sizes are checked first because zip stops at the shorter list, so extra trailing
                // prefs would otherwise go unnoticed.
                if (newPrefs.size() == ((FilterItem.Category.DigitalTreasures) oldItem).getTreasurePrefs().size()) {
                    final Iterable<Pair<UserDigitalTreasureFilterPref, UserDigitalTreasureFilterPref>> iterable = CollectionsKt.zip(((FilterItem.Category.DigitalTreasures) oldItem).getTreasurePrefs(), newPrefs);
                    // zip returns a list here, so an empty result skips the loop and leaves equal
                    // at true.
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        for (final Pair<UserDigitalTreasureFilterPref, UserDigitalTreasureFilterPref> s : iterable) {
                            // Only the applied flag is compared. For example, old flags [true,
                            // false] against new [true, true] differ at the second pair, and the
                            // item is reported changed.
                            if (((UserDigitalTreasureFilterPref) s.getFirst()).getApplied() != ((UserDigitalTreasureFilterPref) s.getSecond()).getApplied()) {
                                equal = false;
                                break;
                            }
                        }
                    }
                } else {
                    // Different lengths always count as changed, without comparing any entries.
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else if (oldItem instanceof FilterItem.Category.Difficulty) {
            // Both the rating and the comparison must match; changing either one alone marks the
            // item as changed.
            if (newItem instanceof FilterItem.Category.Difficulty && ((FilterItem.Category.Difficulty) newItem).getRating() == ((FilterItem.Category.Difficulty) oldItem).getRating()) {
                final int irating = ((FilterItem.Category.Difficulty) newItem).getComparison();
                final int orating = ((FilterItem.Category.Difficulty) oldItem).getComparison();
                if (irating == orating) {
                    equal = true;
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else if (oldItem instanceof FilterItem.Category.Terrain) {
            // Same rule as difficulty: rating and comparison must both match.
            if (newItem instanceof FilterItem.Category.Terrain && ((FilterItem.Category.Terrain) newItem).getRating() == ((FilterItem.Category.Terrain) oldItem).getRating()) {
                final int irating = ((FilterItem.Category.Terrain) newItem).getComparison();
                final int orating = ((FilterItem.Category.Terrain) oldItem).getComparison();
                if (irating == orating) {
                    equal = true;
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else if (oldItem instanceof FilterItem.Category.Attributes) {
            if (newItem instanceof FilterItem.Category.Attributes) {
                final List<Pref<Boolean>> newPrefs = ((FilterItem.Category.Attributes) newItem).getAttributePrefs();
                // Attribute prefs follow the same length check and in-order pairing as digital
                // treasures, comparing each Pref's boolean value.
                if (newPrefs.size() == ((FilterItem.Category.Attributes) oldItem).getAttributePrefs().size()) {
                    final Iterable<Pair<Pref<Boolean>, Pref<Boolean>>> iterable = CollectionsKt.zip(((FilterItem.Category.Attributes) oldItem).getAttributePrefs(), newPrefs);
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        for (final Pair<Pref<Boolean>, Pref<Boolean>> i : iterable) {
                            // Pref values are cast to Boolean and unboxed, so a null value in
                            // either list throws NullPointerException instead of reporting a
                            // difference.
                            if (((Boolean) ((Pref) i.getFirst()).getValue()).booleanValue() != ((Boolean) ((Pref) i.getSecond()).getValue()).booleanValue()) {
                                equal = false;
                                break;
                            }
                        }
                    }
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else if (oldItem instanceof FilterItem.Category.Favorites) {
            if (newItem instanceof FilterItem.Category.Favorites) {
                equal = ((FilterItem.Category.Favorites) oldItem).getValue() == ((FilterItem.Category.Favorites) newItem).getValue();
            } else {
                equal = false;
            }
        } else if (oldItem instanceof FilterItem.Category.Types) {
            if (newItem instanceof FilterItem.Category.Types) {
                final List<TypePreference> newPrefs = ((FilterItem.Category.Types) newItem).getTypePrefs();
                // Type prefs use the same length check and in-order pairing.
                if (newPrefs.size() == ((FilterItem.Category.Types) oldItem).getTypePrefs().size()) {
                    final Iterable<Pair<TypePreference, TypePreference>> iterable = CollectionsKt.zip(((FilterItem.Category.Types) oldItem).getTypePrefs(), newPrefs);
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        for (final Pair<TypePreference, TypePreference> k : iterable) {
                            // Only userPref is compared, not resId, so a reordered list with the
                            // same flag in each position counts as unchanged.
                            if (((TypePreference) k.getFirst()).getUserPref() != ((TypePreference) k.getSecond()).getUserPref()) {
                                equal = false;
                                break;
                            }
                        }
                    }
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else if (oldItem instanceof FilterItem.Category.Premium) {
            if (newItem instanceof FilterItem.Category.Premium) {
                // Premium and size compare only their single value; a change of category is caught
                // first by the instanceof check.
                equal = ((FilterItem.Category.Premium) newItem).getValue() == ((FilterItem.Category.Premium) oldItem).getValue();
            } else {
                equal = false;
            }
        } else if (oldItem instanceof FilterItem.Category.Size) {
            if (newItem instanceof FilterItem.Category.Size) {
                equal = ((FilterItem.Category.Size) newItem).getValue() == ((FilterItem.Category.Size) oldItem).getValue();
            } else {
                equal = false;
            }
        } else {
            // Any category not handled above is always reported as changed, which forces a rebind.
            equal = false;
        }
        return equal;
    }
}
