package com.welviro.ktor

/**
 * A single shared instance; toString gives a readable value in logs.
 */
object SuccessfulEmptyResponse {
    override fun toString(): String {
        return "Successful Empty Server Response"
    }
}
