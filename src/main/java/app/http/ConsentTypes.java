package app.http;

import java.util.List;

public final class ConsentTypes {
    /**
     * Builds a new list on every call from StatusCode's companion getters. The 53 entries run in
     * ascending code order from 100 Continue to 507 Insufficient Storage. Codes not listed, such
     * as 418 or 511, are absent, so a membership check against this list rejects them. Keep new
     * entries in numeric order so the list stays sorted.
     */
    public static final List<StatusCode> getAll() {
        List<StatusCode> all = kotlin.collections.v_2.s(new StatusCode[]{StatusCode.Companion.getContinue(), StatusCode.Companion.getSwitchingProtocols(), StatusCode.Companion.getProcessing(), StatusCode.Companion.getOK(), StatusCode.Companion.getCreated(), StatusCode.Companion.getAccepted(), StatusCode.Companion.getNonAuthoritativeInformation(), StatusCode.Companion.getNoContent(), StatusCode.Companion.getResetContent(), StatusCode.Companion.getPartialContent(), StatusCode.Companion.getMultiStatus(), StatusCode.Companion.getMultipleChoices(), StatusCode.Companion.getMovedPermanently(), StatusCode.Companion.getFound(), StatusCode.Companion.getSeeOther(), StatusCode.Companion.getNotModified(), StatusCode.Companion.getUseProxy(), StatusCode.Companion.getSwitchProxy(), StatusCode.Companion.getTemporaryRedirect(), StatusCode.Companion.getPermanentRedirect(), StatusCode.Companion.getBadRequest(), StatusCode.Companion.getUnauthorized(), StatusCode.Companion.getPaymentRequired(), StatusCode.Companion.getForbidden(), StatusCode.Companion.getNotFound(), StatusCode.Companion.getMethodNotAllowed(), StatusCode.Companion.getNotAcceptable(), StatusCode.Companion.getProxyAuthenticationRequired(), StatusCode.Companion.getRequestTimeout(), StatusCode.Companion.getConflict(), StatusCode.Companion.getGone(), StatusCode.Companion.getLengthRequired(), StatusCode.Companion.getPreconditionFailed(), StatusCode.Companion.getPayloadTooLarge(), StatusCode.Companion.getRequestURITooLong(), StatusCode.Companion.getUnsupportedMediaType(), StatusCode.Companion.getRequestedRangeNotSatisfiable(), StatusCode.Companion.getExpectationFailed(), StatusCode.Companion.getUnprocessableEntity(), StatusCode.Companion.getLocked(), StatusCode.Companion.getFailedDependency(), StatusCode.Companion.getTooEarly(), StatusCode.Companion.getUpgradeRequired(), StatusCode.Companion.getTooManyRequests(), StatusCode.Companion.getRequestHeaderFieldTooLarge(), StatusCode.Companion.getInternalServerError(), StatusCode.Companion.getNotImplemented(), StatusCode.Companion.getBadGateway(), StatusCode.Companion.getServiceUnavailable(), StatusCode.Companion.getGatewayTimeout(), StatusCode.Companion.getVersionNotSupported(), StatusCode.Companion.getVariantAlsoNegotiates(), StatusCode.Companion.getInsufficientStorage()});
        return all;
    }

}
