package app.rx;

import android.widget.TextView;

import com.jakewharton.rxbinding.internal.Preconditions;
import com.jakewharton.rxbinding.internal.Functions;
import rx.Observable;
import rx.functions.Func1;

public final class TextViewEvents {
    private TextViewEvents() {
        // Throws so that even reflective instantiation fails. The class only holds static
        // factories.
        throw new AssertionError("No instances.");
    }

    /**
     * Create an observable of {@link TextViewAfterTextChangeEvent} for the specified {@link
     * TextView}. The current text is emitted immediately on subscription.
     *
     * @param view view to observe
     */
    public static Observable<TextViewAfterTextChangeEvent> textChanges(TextView view) {
        Preconditions.checkNotNull(view, "view == null");
        // Each subscription attaches its own TextWatcher, so several subscribers can watch one
        // view. The current text is emitted first.
        return Observable.create(new TextViewTextChangeOnSubscribe(view));
    }

    /**
     * Create an observable of {@link TextViewEditorActionEvent} for the specified {@link
     * TextView}.
     * <p>
     * <em>Warning:</em> The created observable uses {@link
     * TextView#setOnEditorActionListener} to observe events. Only one
     * observable can be used for a view at a time.
     *
     * @param view view to observe
     */
    public static Observable<TextViewEditorActionEvent> editorActions(TextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return editorActionsHandled(view, Functions.FUNC1_ALWAYS_TRUE);
    }

    /**
     * Create an observable of {@link TextViewEditorActionEvent} for the specified {@link
     * TextView}.
     * <p>
     * <em>Warning:</em> The created observable uses {@link
     * TextView#setOnEditorActionListener} to observe events. Only one
     * observable can be used for a view at a time.
     *
     * @param view view to observe
     * @param handled a func that returns true to publish, false otherwise
     */
    public static Observable<TextViewEditorActionEvent> editorActionsHandled(final TextView view,
                                                                      Func1<? super TextViewEditorActionEvent, Boolean> handled) {
        Preconditions.checkNotNull(view, "view == null");
        // Null arguments fail here, when the observable is created, not later at subscription.
        Preconditions.checkNotNull(handled, "handled == null");
        // Each subscription replaces the view's single editor action listener, so a newer
        // subscriber silences an older one.
        return Observable.create(new TextViewEditorActionOnSubscribe(view, handled));
    }
}
