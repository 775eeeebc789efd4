/*
 * Provides, through one static method, a fixed list of Ktor HttpStatusCode constants, each taken
 * from HttpStatusCode.Companion. The class keeps no state; which codes appear and in what order is
 * set entirely by the array literal in getAll.
 */
package app.http;

import io.ktor.http.HttpStatusCode;
import java.util.List;

/**
 * Every member is static; no constructor is declared, so only the implicit default one exists and
 * an instance would add nothing.
 */
public final class ConsentTypes {
    /**
     * Builds a new list on every call from HttpStatusCode's companion getters. The 53 entries run in
     * ascending code order from 100 Continue to 507 Insufficient Storage. Codes not listed, such
     * as 418 or 511, are absent, so a membership check against this list rejects them. Keep new
     * entries in numeric order so the list stays sorted.
     */
    public static final List<HttpStatusCode> getAll() {
        // Entries group by class in array order: indexes 0 to 2 hold the 1xx codes, 3 to 10 the
        // 2xx, 11 to 19 the 3xx, 20 to 44 the 4xx and 45 to 52 the 5xx, so OK sits at index 3,
        // BadRequest at 20 and InternalServerError at 45. Inserting a code shifts the index of
        // every later entry, which matters to any code that reads entries by position rather than
        // by contains.
        return kotlin.collections.CollectionsKt.listOf(new HttpStatusCode[]{HttpStatusCode.Companion.getContinue(), HttpStatusCode.Companion.getSwitchingProtocols(), HttpStatusCode.Companion.getProcessing(), HttpStatusCode.Companion.getOK(), HttpStatusCode.Companion.getCreated(), HttpStatusCode.Companion.getAccepted(), HttpStatusCode.Companion.getNonAuthoritativeInformation(), HttpStatusCode.Companion.getNoContent(), HttpStatusCode.Companion.getResetContent(), HttpStatusCode.Companion.getPartialContent(), HttpStatusCode.Companion.getMultiStatus(), HttpStatusCode.Companion.getMultipleChoices(), HttpStatusCode.Companion.getMovedPermanently(), HttpStatusCode.Companion.getFound(), HttpStatusCode.Companion.getSeeOther(), HttpStatusCode.Companion.getNotModified(), HttpStatusCode.Companion.getUseProxy(), HttpStatusCode.Companion.getSwitchProxy(), HttpStatusCode.Companion.getTemporaryRedirect(), HttpStatusCode.Companion.getPermanentRedirect(), HttpStatusCode.Companion.getBadRequest(), HttpStatusCode.Companion.getUnauthorized(), HttpStatusCode.Companion.getPaymentRequired(), HttpStatusCode.Companion.getForbidden(), HttpStatusCode.Companion.getNotFound(), HttpStatusCode.Companion.getMethodNotAllowed(), HttpStatusCode.Companion.getNotAcceptable(), HttpStatusCode.Companion.getProxyAuthenticationRequired(), HttpStatusCode.Companion.getRequestTimeout(), HttpStatusCode.Companion.getConflict(), HttpStatusCode.Companion.getGone(), HttpStatusCode.Companion.getLengthRequired(), HttpStatusCode.Companion.getPreconditionFailed(), HttpStatusCode.Companion.getPayloadTooLarge(), HttpStatusCode.Companion.getRequestURITooLong(), HttpStatusCode.Companion.getUnsupportedMediaType(), HttpStatusCode.Companion.getRequestedRangeNotSatisfiable(), HttpStatusCode.Companion.getExpectationFailed(), HttpStatusCode.Companion.getUnprocessableEntity(), HttpStatusCode.Companion.getLocked(), HttpStatusCode.Companion.getFailedDependency(), HttpStatusCode.Companion.getTooEarly(), HttpStatusCode.Companion.getUpgradeRequired(), HttpStatusCode.Companion.getTooManyRequests(), HttpStatusCode.Companion.getRequestHeaderFieldTooLarge(), HttpStatusCode.Companion.getInternalServerError(), HttpStatusCode.Companion.getNotImplemented(), HttpStatusCode.Companion.getBadGateway(), HttpStatusCode.Companion.getServiceUnavailable(), HttpStatusCode.Companion.getGatewayTimeout(), HttpStatusCode.Companion.getVersionNotSupported(), HttpStatusCode.Companion.getVariantAlsoNegotiates(), HttpStatusCode.Companion.getInsufficientStorage()});
    }

}
