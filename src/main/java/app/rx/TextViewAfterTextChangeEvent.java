/*
 * Immutable value pairing a TextView with the Editable it reported after a text change, built only
 * through create. Equality needs the same view instance and equal editables, and hashCode mixes
 * the view's and the editable's hashes with the 17/37 scheme, so equal events hash alike.
 */
package app.rx;

import android.text.Editable;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.ViewEvent;

/**
 * Event for {@link TextViewEvents#textChanges(TextView)}.
 */
public final class TextViewAfterTextChangeEvent extends ViewEvent<TextView> {
    /**
     * Must be non-null: equals and hashCode call methods on it directly.
     */
    private final Editable editable;

    private TextViewAfterTextChangeEvent(TextView view, Editable editable) {
        super(view);
        this.editable = editable;
    }

    public static TextViewAfterTextChangeEvent create(TextView view, Editable editable) {
        return new TextViewAfterTextChangeEvent(view, editable);
    }

    @Override public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TextViewAfterTextChangeEvent)) return false;
        TextViewAfterTextChangeEvent other = (TextViewAfterTextChangeEvent) o;
        return other.view() == view()
                && editable.equals(other.editable);
    }

    @Override public int hashCode() {
        int result = 17;
        result = 37 * result + view().hashCode();
        result = 37 * result + editable.hashCode();
        return result;
    }

    @Override public String toString() {
        return "TextViewAfterTextChangeEvent{"
                + "editable=" + editable
                + ", view=" + view()
                + "}";
    }
}
