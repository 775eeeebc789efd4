package com.welviro.ktor.campaign

/**
 * The campaign requests are extensions on this type; a class that implements it may call them.
 */
interface CampaignsApi

/**
 * Marks a campaign type.
 */
interface Bootstrap
