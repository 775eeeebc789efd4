/*
 * Models the map's display mode as a sealed hierarchy: a prefab mode with an optional preset, a
 * flag mode, and the presets themselves, which are also map modes. Each preset (a list, a geotour
 * or drafts) is Parcelable. It writes its own fields and is rebuilt by its own CREATOR, so each
 * writer and its reader must use the same field order.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLngBounds

sealed class MapMode {

    /**
     * A null prefab means no preset is selected.
     */
    class PrefabMode(val prefab: Prefab? = null) : MapMode()
    /**
     * The flag is mutable and the class is not a data class, so equality is by identity.
     */
    class FlagMode(var enabled: Boolean = false) : MapMode()

    /**
     * The base class stores code and name, and subclasses override bounds, so their data-class
     * equality includes it.
     */
    sealed class Prefab(
        val code: String,
        val name: String,
        open val bounds: LatLngBounds?
    ) : MapMode(), Parcelable {

        data class List(
            val listCode: String,
            val listName: String,
            override val bounds: LatLngBounds?,
        ) : Prefab(code = listCode, name = listName, bounds = bounds) {
            override fun describeContents() = 0
            /**
             * The order here is listCode, listName, bounds, and createFromParcel reads in exactly
             * that order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(listCode)
                dest.writeString(listName)
                dest.writeParcelable(bounds, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<List> = ListCreator()
            }

            class ListCreator : Parcelable.Creator<List> {
                /**
                 * The non-null assertions hold because writeToParcel only writes the non-null
                 * listCode and listName.
                 */
                override fun createFromParcel(parcel: Parcel) = List(
                    listCode = parcel.readString()!!,
                    listName = parcel.readString()!!,
                    bounds = parcel.readParcelable(List::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<List>(size)
            }
        }

        data class GeoTour(
            val geotourRef: String,
            val geotourName: String,
            override val bounds: LatLngBounds?,
        ) : Prefab(
            code = geotourRef,
            name = geotourName,
            bounds = bounds,
        ) {
            override fun describeContents() = 0
            /**
             * The writes mirror the reads in GeoTourCreator: ref, name, bounds.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(geotourRef)
                dest.writeString(geotourName)
                dest.writeParcelable(bounds, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GeoTour> = GeoTourCreator()
            }

            class GeoTourCreator : Parcelable.Creator<GeoTour> {
                override fun createFromParcel(parcel: Parcel) = GeoTour(
                    geotourRef = parcel.readString()!!,
                    geotourName = parcel.readString()!!,
                    bounds = parcel.readParcelable(GeoTour::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<GeoTour>(size)
            }
        }

        /**
         * Code and name are both fixed to "Drafts", so only bounds differs between instances.
         */
        data class Drafts(override val bounds: LatLngBounds?) :
            Prefab(code = "Drafts", "Drafts", bounds) {
            override fun describeContents() = 0
            /**
             * Only bounds is written, since the constructor restores the constant code and name.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(bounds, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Drafts> =
                    DraftsCreator()
            }

            class DraftsCreator : Parcelable.Creator<Drafts> {
                override fun createFromParcel(parcel: Parcel) = Drafts(
                    bounds = parcel.readParcelable(Drafts::class.java.classLoader)
                )

                override fun newArray(size: Int): Array<Drafts?> = arrayOfNulls(size)
            }
        }
    }
}
