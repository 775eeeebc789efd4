/*
 * Fetches the LegalBasisLocalization for a controller id, handing the result to the given
 * Continuation; the ignoreCacheValidity flag is passed as given, and UsercentricsException is
 * declared.
 */
package app.legal;

import com.usercentrics.sdk.errors.UsercentricsException;
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization;

import coroutines.Continuation;

public interface LegalBasisTranslationProvider {
    Object fetchLegalBasisLocalization(String controllerId, boolean ignoreCacheValidity, Continuation<? super LegalBasisLocalization> cont) throws UsercentricsException;
}
