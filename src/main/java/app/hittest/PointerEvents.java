/*
 * Wraps a modifier and event data into menu nodes and appends them to a HitPathTracker. One helper
 * builds text-classification items, the other builds named items that carry a callback.
 */
package app.hittest;

import android.view.textclassifier.TextClassification;

import app.functions.Callback2;
import app.lang.Unit;
import app.menu.MenuItem;
import app.menu.MenuSession;
import app.menu.TextClassificationMenuItem;

public final class PointerEvents {

    public static final void recordTextClassification(HitPathTracker $this$recordEvent, Object modifier, TextClassification textClassification, int i) {
        $this$recordEvent.addHitNode(new TextClassificationMenuItem(modifier, textClassification, i));
    }

    public static final void recordEvent(HitPathTracker $this$recordEvent,
                                         Object modifier, String eventName,
                                         int posX,
                                         Callback2<? super MenuSession, Unit> callback) {
        $this$recordEvent.addHitNode(new MenuItem(modifier, eventName, posX, callback));
    }

    /**
     * When mask bit 4 is set in i2, posX falls back to 0 before delegating; for example, mask 4
     * with posX 7 calls recordEvent with 0.
     */
    public static /* synthetic */ void recordEvent$default(HitPathTracker $this$recordEvent, Object i, String str, int posX,
                                                          Callback2 callback, int i2, Object obj) {
        if ((i2 & 4) != 0) {
            posX = 0;
        }
        recordEvent($this$recordEvent, i, str, posX, callback);
    }
}
