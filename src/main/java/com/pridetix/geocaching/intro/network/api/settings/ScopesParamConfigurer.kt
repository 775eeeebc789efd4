package com.pridetix.geocaching.intro.network.api.settings

import app.geocache.query.QueryParam
import com.pridetix.geocaching.intro.network.addParam

internal object ScopesParamConfigurer : (MutableList<QueryParam>) -> Unit {
    /**
     * Both scopes go in one comma-separated value rather than as repeated scopes parameters.
     */
    fun addScopes(paramBuilder: MutableList<QueryParam>) {
        paramBuilder.addQueryParam(
            "scopes", "emailPreferences,communication"
        )
    }

    override fun invoke(paramBuilder: MutableList<QueryParam>) {
        addScopes(paramBuilder)
    }
}
