/*
 * Registers contextual serializers for the geocache model classes on a kotlinx.serialization
 * module builder. Properties marked contextual of these types then resolve to each class's
 * generated serializer.
 */
package app.geocache

import kotlinx.serialization.modules.SerializersModuleBuilder

object SerialModuleConfig : (SerializersModuleBuilder) -> Unit {

    /**
     * Takes the builder as a parameter, so it can be passed wherever a module-building function is
     * expected.
     */
    override fun invoke(serialModule: SerializersModuleBuilder) {
        serialModule.contextual(Cache::class, Cache.serializer())
        serialModule.contextual(Attribute::class, Attribute.serializer())
        serialModule.contextual(Waypoint::class, Waypoint.serializer())
        serialModule.contextual(GeocacheState::class, GeocacheState.serializer())
        serialModule.contextual(Rating::class, Rating.serializer())
        serialModule.contextual(Owner::class, Owner.serializer())
        serialModule.contextual(Trackable::class, Trackable.serializer())
        serialModule.contextual(Logbook::class, Logbook.serializer())
        serialModule.contextual(Image::class, Image.serializer())
    }
}
