/*
 * Binds the generic dispatcher to mediation result payloads and adds no behaviour.
 */
package app.events;

import com.usercentrics.sdk.mediation.data.MediationResultPayload;

public final class MediationResultDispatcher extends EventDispatcher<MediationResultPayload> {
}
