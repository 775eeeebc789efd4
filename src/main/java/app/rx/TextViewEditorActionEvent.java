/*
 * Value object for one editor action: the TextView, the action id and an optional KeyEvent, built
 * only through create. Equality compares the view by reference and the other two by value, and
 * hashCode uses the same three fields, so equal events hash alike.
 */
package app.rx;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.ViewEvent;

/**
 * Event for {@link TextViewEvents#editorActions(TextView)}.
 */
public final class TextViewEditorActionEvent extends ViewEvent<TextView> {

    /** @see TextView.OnEditorActionListener#onEditorAction(TextView, int, KeyEvent) */
    private final int actionId;
    /** @see TextView.OnEditorActionListener#onEditorAction(TextView, int, KeyEvent) */
    private final KeyEvent keyEvent;

    private TextViewEditorActionEvent(TextView view, int actionId, KeyEvent keyEvent) {
        super(view);
        this.actionId = actionId;
        this.keyEvent = keyEvent;
    }

    public static TextViewEditorActionEvent create(TextView view, int actionId, KeyEvent keyEvent) {
        return new TextViewEditorActionEvent(view, actionId, keyEvent);
    }

    @Override public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TextViewEditorActionEvent)) return false;
        TextViewEditorActionEvent other = (TextViewEditorActionEvent) o;
        // keyEvent may be null: two events with null key events match, and a null never matches a
        // non-null one.
        return other.view() == view()
                && other.actionId == actionId
                && (other.keyEvent != null ? other.keyEvent.equals(keyEvent)
                                           : keyEvent == null);
    }

    @Override public int hashCode() {
        // Starting from 17, the result works out to 37*(37*(629 + viewHash) + actionId) + keyHash,
        // wrapping on int overflow.
        int result = 17;
        result = 37 * result + view().hashCode();
        result = 37 * result + actionId;
        // A null keyEvent contributes 0, in line with the null case in equals.
        result = 37 * result + (keyEvent != null ? keyEvent.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "TextViewEditorActionEvent{"
                + "view=" + view()
                + ", actionId=" + actionId
                + ", keyEvent=" + keyEvent
                + "}";
    }
}
