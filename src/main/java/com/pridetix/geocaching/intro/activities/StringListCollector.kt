/*
 * Casts each combined value to String and keeps their order, so a null or non-String value throws.
 */
package com.pridetix.geocaching.intro.activities

import rx.functions.FuncN

internal object StringListCollector : FuncN<List<String>> {

    override fun call(vararg args: Any?): List<String> {
        return args.map { it as String }
    }

}
