package com.pridetix.geocaching.intro.push

/**
 * Recorded when a push message cannot be consumed by the PushMessagingService
 */
class UnknownPushService(msg: String = "Unable to consume unknown push message from unknown service")
    : Exception(msg)
