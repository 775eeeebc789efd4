package com.pridetix.geocaching.intro.network.api.images

import kotlinx.serialization.modules.SerializersModule

public interface ImageSerializersModule {
  public companion object {
    // Registers the image request and response types as contextual serializers.
    public val module: SerializersModule = SerializersModule {
      // This has effect only once the module is given to a format; registering either class again
      // throws.
      contextual(SetAvatarImageResponseRequestBody::class,
          SetAvatarImageResponseRequestBody.serializer())
      contextual(SetAvatarImageResponse::class, SetAvatarImageResponse.serializer())
    }
  }
}
