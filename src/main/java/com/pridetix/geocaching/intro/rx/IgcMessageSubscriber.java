/*
 * Handles an Rx stream of Message values. Success and every error both post a
 * MessageRepository.SyncEvent on the Otto bus. Two known error codes also show a short toast;
 * other errors fall through to the base subscriber's reporting.
 */
package com.pridetix.geocaching.intro.rx;

import android.content.Context;
import android.widget.Toast;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.messagecenter.igc2.ErrorResponse;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.squareup.otto.Bus;

import messaging.MessageRepository;

public class IgcMessageSubscriber extends SimpleSubscriber<Message> {
	private final Bus bus;
	private final Context appContext;

	public IgcMessageSubscriber(Context context, Bus bus) {
		// Keeps the application context rather than the one passed in, so the subscriber holds no
		// shorter-lived context such as an activity.
		this.appContext = context.getApplicationContext();
		this.bus = bus;
	}

	@Override
	public void onNext(Message message) {
		bus.post(new MessageRepository.SyncEvent());
	}

	@Override
	public void onError(Throwable e) {
		// Error codes 1 and 4 get a toast; any other error is passed to super to be logged.
		int errorCode = ErrorResponse.parseReasonCode(e);
		// Each branch posts the sync event before anything else, so listeners are told to sync
		// even when the call failed.
		switch (errorCode) {
			case 1://Rate Limit Exceeded
				bus.post(new MessageRepository.SyncEvent());
				Toast.makeText(appContext, R.string.error_igc_ratelimit, Toast.LENGTH_SHORT).show();
				break;
			case 4://Blocked recipient
				bus.post(new MessageRepository.SyncEvent());
				Toast.makeText(appContext, R.string.error_igc_blocked_recipient, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				bus.post(new MessageRepository.SyncEvent());
				// The base class logs the exception to Crashlytics and writes a warning log.
				super.onError(e);
				break;
		}
	}
}
