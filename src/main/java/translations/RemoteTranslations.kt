/*
 * Builds a language's translations URL from networkResolver.b() and fetches it through the REST
 * client, passing the cacheControl map on unchanged.
 */
package translations

import com.usercentrics.sdk.services.api.c_2

import ed.ConsentRequests
import ed.ConsentResult

/**
 * Fetches the translation file of a language from the remote server.
 */
internal class RemoteTranslations(private val restClient: ConsentRequests, private val networkResolver: c_2) : TranslationsSource {

    /**
     * For example, language de gives the b() value followed by /translations/translations-de.json.
     */
    private fun translationsUrl(language: String): String = "${networkResolver.b()}/translations/translations-${language}.json"

    override suspend fun fetchTranslations(language: String, cacheControl: Map<String, String>): ConsentResult {
        val url = translationsUrl(language)
        return restClient.fetch(url, cacheControl = cacheControl)
    }
}
