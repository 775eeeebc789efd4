/*
 * Function object that appends a scopes parameter, valued emailPreferences,communication, to a
 * mutable parameter list; invoking it simply calls addScopes.
 */
package com.pridetix.geocaching.intro.network.api.settings

import com.pridetix.geocaching.intro.network.Param
import com.pridetix.geocaching.intro.network.addParam

internal object ScopesParamConfigurer : (MutableList<Param>) -> Unit {
    fun addScopes(paramBuilder: MutableList<Param>) {
        paramBuilder.addParam(
            "scopes", "emailPreferences,communication"
        )
    }

    override fun invoke(paramBuilder: MutableList<Param>) {
        addScopes(paramBuilder)
    }
}
