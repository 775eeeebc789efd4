/*
 * Models avatar states as three stateless cases plus one holding a URL.
 */
package com.pridetix.geocaching.intro.profile

sealed class AvatarState {
    object NoAvatar : AvatarState()
    object Blank : AvatarState()
    object Missing : AvatarState()
    class Url2(val avatarUrl: String) : AvatarState()
}
