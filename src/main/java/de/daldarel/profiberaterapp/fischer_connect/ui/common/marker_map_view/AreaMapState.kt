/*
 * Models an area-plan map view as one of three states (no plan, a plan with markers shown, and a
 * plan with a marker requested for placement) in a sealed Parcelable hierarchy. Each variant
 * writes its fields by hand in a fixed order, and its CREATOR reads them back in that same order.
 * Marker lists are stored as a count followed by each marker. updateMarkers replaces the marker
 * list but keeps the variant, except for NoPlan, which is returned unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan

sealed interface AreaMapState : Parcelable {
    val areaPlan: AreaPlan?

    val markers: List<AreaPlanMarker>

    /**
     * NoPlan ignores the given list because it always reports an empty list. The other variants
     * copy themselves with only markers replaced, so SetMarker keeps its requestedMarker.
     */
    fun updateMarkers(markers: List<AreaPlanMarker>): AreaMapState = when (this) {
        is NoPlan -> this
        is Show -> copy(markers = markers)
        is SetMarker -> copy(markers = markers)
    }

    object NoPlan : AreaMapState {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // NoPlan has no fields, but it writes one int that createFromParcel reads and
            // discards, so writing and reading stay symmetric.
            dest.writeInt(1)
        }

        override val areaPlan: AreaPlan?
            get() = null

        override val markers: List<AreaPlanMarker>
            get() = emptyList()

        @JvmField
        val CREATOR: Parcelable.Creator<NoPlan> = object : Parcelable.Creator<NoPlan> {
            override fun createFromParcel(parcel: Parcel): NoPlan {
                parcel.readInt()
                // The object's single shared instance is returned, so restored state is the same
                // NoPlan.
                return NoPlan
            }

            override fun newArray(size: Int): Array<NoPlan?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Show(override val areaPlan: AreaPlan?, override val markers: List<AreaPlanMarker>) : AreaMapState {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(areaPlan, flags)
            // The size goes first so createFromParcel knows how many markers to read; for example,
            // two markers are written as the int 2 followed by two parcelables.
            parcel.writeInt(markers.size)
            markers.forEach { parcel.writeParcelable(it, flags) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Show> = object : Parcelable.Creator<Show> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): Show {
                    val areaPlan = parcel.readParcelable<AreaPlan>(Show::class.java.classLoader)
                    val markerCount = parcel.readInt()
                    // The list is filled as nullable because readParcelable returns a nullable
                    // value, then cast to the non-null list type the constructor takes.
                    val markers = ArrayList<AreaPlanMarker?>(markerCount)
                    repeat(markerCount) {
                        val marker = parcel.readParcelable<AreaPlanMarker>(Show::class.java.classLoader)
                        markers += marker
                    }
                    return Show(areaPlan, markers as List<AreaPlanMarker>)
                }

                override fun newArray(size: Int): Array<Show?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class SetMarker(override val areaPlan: AreaPlan?, override val markers: List<AreaPlanMarker>, val requestedMarker: AreaPlanMarker) : AreaMapState {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(areaPlan, flags)
            parcel.writeInt(markers.size)
            markers.forEach { parcel.writeParcelable(it, flags) }
            // requestedMarker is written after the list, so a reader must consume every marker
            // before reading it.
            parcel.writeParcelable(requestedMarker, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SetMarker> = object : Parcelable.Creator<SetMarker> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): SetMarker {
                    val areaPlan = parcel.readParcelable<AreaPlan>(SetMarker::class.java.classLoader)
                    val markerCount = parcel.readInt()
                    val markers = ArrayList<AreaPlanMarker?>(markerCount)
                    repeat(markerCount) {
                        val marker = parcel.readParcelable<AreaPlanMarker>(SetMarker::class.java.classLoader)
                        markers += marker
                    }
                    // The non-null assertion matches writeToParcel, which always stores a non-null
                    // requestedMarker.
                    val requestedMarker = parcel.readParcelable<AreaPlanMarker>(SetMarker::class.java.classLoader)!!
                    return SetMarker(areaPlan, markers as List<AreaPlanMarker>, requestedMarker)
                }

                override fun newArray(size: Int): Array<SetMarker?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
