/*
 * Adds to f_2 two boolean callbacks, one for key events and one for pointer events, each receiving
 * a FocusInputEvent.
 */
package app.ui.focus;

import androidx.compose.ui.node.f_2;

public interface FocusKeyListener extends f_2 {
    boolean onKeyEvent(FocusInputEvent event);

    boolean onPointerEvent(FocusInputEvent event);
}
