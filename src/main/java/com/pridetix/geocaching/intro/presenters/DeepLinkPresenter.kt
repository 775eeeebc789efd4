/*
 * Turns an incoming action and data string into a single view call by matching substrings of a
 * link. A user with a token gets only ACTION_VIEW with non-null data routed; a user without one is
 * routed to the login destination. `handleDeepLink` checks the text before the first space against
 * the destinations in a fixed order, parsing a query string for promo links and stripping the
 * ":80" port from coord.info links.
 */
package com.pridetix.geocaching.intro.presenters

import android.content.Intent.ACTION_VIEW
import app.achievement.TextInputPresenter
import com.pridetix.geocaching.intro.model.CurrentUser as User

class DeepLinkPresenter(private val user: User) :
        TextInputPresenter() {

    private fun isLoggedIn(currentUser: User): Boolean {
        return currentUser.token != null
    }

    /**
     * A logged-in user sending any other action, or ACTION_VIEW with null data, gets no view call
     * at all.
     */
    override fun submitText(action: String?, data: String?) {
        if (isLoggedIn(user)) {
            when (action) {
                ACTION_VIEW -> {
                    if (data != null) {
                        handleDeepLink(data)
                    }
                }
            }
        } else {
            handleDeepLink(DeepLinkDestination.LOGIN.title)
        }
    }

    /**
     * Titles are matched with `contains`, not equality. Because "dl/hqpromo" contains "hqpromo",
     * HQPROMO and WEBVIEW links both take the first branch of `handleDeepLink`.
     */
    enum class DeepLinkDestination(val title: String) {
        WEBVIEW("hqpromo"),
        TREASURES_WEBVIEW("dl/treasures"),
        HQPROMO("dl/hqpromo"),
        LOGIN("login")
    }

    companion object {
        private const val COORD_INFO_WITH_PORT = "coord.info:80/"
        /**
         * Its length of 3 is the `+ 3` used to skip the port when rebuilding a coord.info link.
         */
        private const val COORD_PORT = ":80"
    }

    private fun handleDeepLink(action: String) {
        val pathSegments: List<String>

        pathSegments = action.split(' ')

        if (view == null) {
            return
        }

        // Only the text before the first space is matched. For example, "login" matches no earlier
        // check and reaches `showEmpty`.
        val startUriStr = pathSegments[0]
        if (startUriStr.contains(DeepLinkDestination.HQPROMO.title) || startUriStr.contains(DeepLinkDestination.WEBVIEW.title)) {
            // Parses the query of the whole `action`. For example, "dl/hqpromo?id=5&source=push"
            // gives id 5 and source "push", with no type, so `showItemAt(5, "push")` runs. A type
            // other than "0" shows nothing. Each pair needs an "=", and `id` must be present and
            // numeric, or the parsing throws.
            when (action.contains('?')) {
                true -> {
                    val components = action.split('?')
                    val elements = components[1].split('&')
                    val results = HashMap<String,String>()
                    for (i in elements) {
                        val keyVal = i.split("=")
                        results[keyVal[0]] = keyVal[1]
                    }
                    when (results.containsKey("type")) {
                        true -> {
                            when (results["type"]) {
                                "0" -> {
                                    view?.showItemAt(results["id"]!!.toInt(), (results["source"] ?: "none"))
                                }
                            }
                        }
                        false -> {
                            view?.showItemAt(results["id"]!!.toInt(), (results["source"] ?: "none"))
                        }
                    }
                }
                false -> view?.showLoading()
            }
        } else if (startUriStr.contains(DeepLinkDestination.TREASURES_WEBVIEW.title)) {
            startUriStr.substringAfter("welviro.com")
            view?.showText("deeplink")
        } else if (startUriStr.contains(DeepLinkDestination.LOGIN.title)) {
            view?.showEmpty()
        } else if (startUriStr.contains(COORD_INFO_WITH_PORT)) {
            // For example, "coord.info:80/ABC" becomes "coord.info" + "/ABC", giving
            // "coord.info/ABC".
            val beg = startUriStr.substring(0, startUriStr.indexOf(COORD_PORT))
            val end = startUriStr.substring(startUriStr.indexOf(COORD_PORT) + 3)
            view?.showTextHint(beg + end)
        } else {
            view?.showTextError(action)
        }
    }
}
