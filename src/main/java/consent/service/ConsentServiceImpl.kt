/*
 * Internal, module-only ConsentService implementation that keeps its dispatcher, TCF service,
 * cookie information repository and c_2 value as private constructor dependencies.
 */
package consent.service

import com.usercentrics.sdk.services.settings.c_2
import com.usercentrics.sdk.v2.async.dispatcher.Dispatcher
import cookieinformation.CookieInformationRepository
import tcf.TcfService

internal class ConsentServiceImpl(
    private val dispatcher: Dispatcher,
    private val tcfService: TcfService,
    private val cookieInformationRepository: CookieInformationRepository,
    private val settingsLegacy: c_2
) : ConsentService
