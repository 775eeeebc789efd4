/*
 * Exposes a shared SerializersModule that registers GetCampaignsResponse's generated serializer
 * for contextual lookup.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.modules.SerializersModule

interface CampaignSerializerModules {
  companion object {
    val module: SerializersModule = SerializersModule {
      contextual(GetCampaignsResponse::class, GetCampaignsResponse.serializer())
    }
  }
}
