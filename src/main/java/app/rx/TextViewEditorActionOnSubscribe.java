/*
 * Bridges TextView editor actions into an Rx Observable: each subscribe installs one
 * OnEditorActionListener that wraps every action in an event, asks the handled predicate and emits
 * only the events it accepts. Unsubscribing clears the listener again.
 */
package app.rx;

import android.view.KeyEvent;
import android.widget.TextView;

import rx.android.MainThreadSubscription;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

final class TextViewEditorActionOnSubscribe implements Observable.OnSubscribe<TextViewEditorActionEvent> {
    final TextView view;
    final Func1<? super TextViewEditorActionEvent, Boolean> handled;

    TextViewEditorActionOnSubscribe(TextView view,
                                    Func1<? super TextViewEditorActionEvent, Boolean> handled) {
        this.view = view;
        this.handled = handled;
    }

    @Override public void call(final Subscriber<? super TextViewEditorActionEvent> subscriber) {
        MainThreadSubscription.verifyMainThread();

        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                TextViewEditorActionEvent evt = TextViewEditorActionEvent.create(v, actionId, event);
                // The predicate's answer is also the listener's return value, so true marks the
                // action as consumed even after unsubscription, while false leaves it to the
                // view's default handling.
                if (handled.call(evt)) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(evt);
                    }
                    return true;
                }
                return false;
            }
        };


        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                // Clears whatever listener the view holds at that moment, not only the one
                // installed here.
                view.setOnEditorActionListener(null);
            }
        });

        // Set after the cleanup is registered; it replaces any earlier listener, so only one such
        // observable works per view.
        view.setOnEditorActionListener(listener);
    }
}
