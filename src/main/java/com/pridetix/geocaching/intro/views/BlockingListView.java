/*
 * A ListView whose child layout pass can be switched off. While setBlockLayoutChildren(true) is in
 * effect, layoutChildren returns without running the ListView implementation; passing false
 * restores normal layout on the next pass.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public final class BlockingListView extends ListView {
    private boolean blockLayoutChildren;

    public BlockingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        if (!this.blockLayoutChildren) {
            super.layoutChildren();
        }
    }

    public final void setBlockLayoutChildren(boolean blockLayoutChildren) {
        this.blockLayoutChildren = blockLayoutChildren;
    }
}
