package com.pridetix.geocaching.intro.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * controller that keeps at most one accordion item expanded at a time
 */
public class AccordionController {
    private List<AccordionItem> items = new ArrayList<>();
    /**
     * -1 means no item is expanded.
     */
    private int selectedIndex = -1;

    /**
     * A single item behavior on an accordion
     */
    public interface AccordionItem {
        void expand();

        void collapse();
    }

    /**
     * expand the given index while collapsing all others
     * @param index item index to expand
     */
    private void expandItem(int index) {
        // Every other item gets collapse(), whether or not it was expanded.
        for (int i = 0; i < items.size(); i++) {
            if (i != index) {
                items.get(i)
                        .collapse();
            }
        }
        items.get(index)
                .expand();

        selectedIndex = index;
    }

    /**
     * add new item to controller
     * @param item item to add
     * @return index in list of the given item
     */
    public int addItem(AccordionItem item) {
        items.add(item);
        // Items are never removed, so a returned index stays valid for the controller's lifetime.
        return items.size() - 1;
    }

    /**
     * toggle state of given item
     * @param i index of the item to toggle
     */
    public void toggleItem(int i) {
        // Toggling the expanded item collapses it. Any other index expands it and collapses the
        // rest. An index out of range throws from List.get.
        if (selectedIndex == i) {
            items.get(i)
                    .collapse();
            selectedIndex = -1;
        } else {
            expandItem(i);
        }
    }
}
