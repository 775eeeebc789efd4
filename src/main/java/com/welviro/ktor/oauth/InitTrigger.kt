/*
 * Empty interface whose only member is an empty companion object.
 */
package com.welviro.ktor.oauth

public interface InitTrigger {
    public companion object
}
