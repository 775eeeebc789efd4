/*
 * Keeps a consent service, a logger and a log level as private constructor values, with no members
 * reading them.
 */
package consent.config

import app.consent2.Logger
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel
import consent.service.ConsentService

class ConsentCoreConfig(
    private val cookieInformationService: ConsentService,
    private val logger: Logger,
    private val loggerLevel: UsercentricsLoggerLevel
)
