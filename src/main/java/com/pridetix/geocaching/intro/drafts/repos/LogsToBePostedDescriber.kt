/*
 * Describes pending logs by count: three give "found 3 logs to be posted".
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.database.draft2.LogPendingPost

object LogsToBePostedDescriber : (List<LogPendingPost>) -> String {
    override fun invoke(it: List<LogPendingPost>) = "found ${it.size} logs to be posted"

}
