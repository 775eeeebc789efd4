/*
 * Turns a TextView's text edits into an Rx stream: each subscribe adds a TextWatcher whose
 * afterTextChanged emits an event, removes that watcher on unsubscribe, and first emits the
 * current text.
 */
package app.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.android.MainThreadSubscription;
import rx.Observable;
import rx.Subscriber;

final class TextViewTextChangeOnSubscribe implements Observable.OnSubscribe<TextViewAfterTextChangeEvent> {
    final TextView view;

    TextViewTextChangeOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override public void call(final Subscriber<? super TextViewAfterTextChangeEvent> subscriber) {
        // Checked first so the view is touched only from the main thread.
        MainThreadSubscription.verifyMainThread();

        final TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int
                                                            after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The only callback that emits; the two before it are empty.
            @Override public void afterTextChanged(Editable s) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(TextViewAfterTextChangeEvent.create(view, s));
                }
            }
        };

        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                view.removeTextChangedListener(watcher);
            }
        });

        view.addTextChangedListener(watcher);

        // Gives subscribers the present state at once. For a TextView that is not editable,
        // getEditableText returns null, so this first event then carries null.
        subscriber.onNext(TextViewAfterTextChangeEvent.create(view, view.getEditableText()));
    }
}
