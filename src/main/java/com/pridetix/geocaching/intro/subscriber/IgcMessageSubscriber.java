/*
 * Handles the result of sending an in-game message. Every outcome, success or error, hands a new
 * ConversationUpdateEvent to eventBus.i so the conversation is updated. The error codes read by
 * ApiErrorHelper decide whether the user sees a toast or the error goes to SimpleSubscriber's
 * recording.
 */
package com.pridetix.geocaching.intro.subscriber;

import android.content.Context;
import android.widget.Toast;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.net.api.ApiErrorHelper;
import com.pridetix.geocaching.intro.net.api.InGameCommunication;
import com.pridetix.geocaching.intro.types.igc.Message;

/**
 * Subscriber to handle an IGC message response
 */
public class IgcMessageSubscriber extends SimpleSubscriber<Message> {
    private final Context appContext;
    private final f.e.a.b eventBus;

    public IgcMessageSubscriber(Context context, f.e.a.b eventBus) {
        super();
        // The application context is kept instead of the one passed in, so this subscriber does
        // not hold on to the caller's context while it waits for the response.
        appContext = context.getApplicationContext();
        this.eventBus = eventBus;
    }

    @Override
    public void onNext(Message m) {
        eventBus.i(new InGameCommunication.ConversationUpdateEvent());
    }

    @Override
    public void onError(Throwable e) {
        // Error codes 1 and 4 get a toast; any other error is passed to super to be recorded and
        // logged.
        switch (ApiErrorHelper.getErrorCode(e)) {
            // The toasted codes are handled here alone and never reach super.onError, so they are
            // neither recorded nor logged.
            case 1: // rate limit
                eventBus.i(new InGameCommunication.ConversationUpdateEvent());
                Toast.makeText(appContext, R.string.error_igc_ratelimit, Toast.LENGTH_SHORT).show();
                break;
            case 4: // blocked
                eventBus.i(new InGameCommunication.ConversationUpdateEvent());
                Toast.makeText(appContext, R.string.error_igc_blocked_recipient, Toast.LENGTH_SHORT).show();
                break;
            default:
                eventBus.i(new InGameCommunication.ConversationUpdateEvent());
                super.onError(e);
                break;
        }
    }
}
