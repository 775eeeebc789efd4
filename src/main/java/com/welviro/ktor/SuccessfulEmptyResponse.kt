/*
 * Names a success whose response carries no content.
 */
package com.welviro.ktor

import kotlinx.serialization.Serializable

@Serializable
object SuccessfulEmptyResponse {
    override fun toString(): String {
        return "Successful Empty Server Response"
    }
}
