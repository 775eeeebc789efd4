/*
 * Builds a kotlinx.serialization module that pairs eight draft API classes with their generated
 * serializers as contextual entries, so a format configured with this module can serialize them
 * where they are marked contextual.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.modules.SerializersModule

/**
 * Registers contextual serializers for the draft API types.
 */
interface DraftSerializers {
    companion object {
        /**
         * Held in a companion property, so the module is built once and shared by every caller.
         */
        val serializersModule = SerializersModule {
            // Each class appears once; registering the same class twice in this builder throws.
            contextual(DraftImagePagedResponse::class, DraftImagePagedResponse.serializer())
            contextual(SerializableDraftChangeSetResponse::class, SerializableDraftChangeSetResponse.serializer())
            contextual(SerializableDraftResponse::class, SerializableDraftResponse.serializer())
            contextual(ImagePostBody::class, ImagePostBody.serializer())
            contextual(DraftImage::class, DraftImage.serializer())
            contextual(DraftUpdateBody::class, DraftUpdateBody.serializer())
            contextual(DraftCreateBody::class, DraftCreateBody.serializer())
            contextual(GeocacheReference::class, GeocacheReference.serializer())
        }
    }
}
