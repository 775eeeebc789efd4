/*
 * Function object that reports how many geocache logs wait to be posted, giving zero for empty
 * lists.
 */
package com.pridetix.geocaching.intro.drafts.repos

import app.drafts.pending.GeocacheLogEntity

object LogsToBePostedMessage : (List<GeocacheLogEntity>) -> String {
    override fun invoke(it: List<GeocacheLogEntity>): String {
        return "found ${it.size} logs to be posted"
    }
}
