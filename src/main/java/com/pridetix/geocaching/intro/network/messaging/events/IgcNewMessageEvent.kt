package com.pridetix.geocaching.intro.network.messaging.events

/**
 * Posted on the event bus when new in-app conversation messages have arrived; subscribers recount
 * their unread messages.
 */
class IgcNewMessageEvent
