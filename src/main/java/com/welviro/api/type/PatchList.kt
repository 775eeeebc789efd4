/*
 * Wraps an ordered list of patch operations, each an op name with optional from, path and value
 * strings.
 */
package com.welviro.api.type

import java.util.Collections

class PatchList(val patches: List<Patch>) {
    class Patch(
        val op: String,
        val from: String?,
        val path: String?,
        val value: String?
    )

    companion object {
        @JvmStatic
        fun singleMove(from: String?, path: String?): PatchList {
            // The singleton list cannot be modified and holds exactly one move whose value is
            // null.
            return PatchList(Collections.singletonList(Patch("move", from, path, null)))
        }
    }
}
