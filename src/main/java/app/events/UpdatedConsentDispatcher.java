/*
 * Binds the generic dispatcher to updated consent payloads and adds no behaviour.
 */
package app.events;

import com.usercentrics.sdk.UpdatedConsentPayload;

public final class UpdatedConsentDispatcher extends EventDispatcher<UpdatedConsentPayload> {
}
