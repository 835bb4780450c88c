/*
 * Holds catalog facet filters with a result count and writes its Parcel form by hand: the filter
 * count, each filter, then resultCount. createFromParcel reads them back in that same order.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class FilterInfo(
    val filters: List<FacetFilter>,
    val resultCount: Int,
) : Parcelable {

    /**
     * Keeps only the filters whose hasValue() is true, in their original order, and carries
     * resultCount over unchanged.
     */
    fun withActiveFilters(): FilterInfo = copy(filters = filters.filter { it.hasValue() })

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(filters.size)
        filters.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(resultCount)
    }

    companion object CREATOR : Parcelable.Creator<FilterInfo> {
        override fun createFromParcel(parcel: Parcel): FilterInfo {
            val size: Int = parcel.readInt()
            // Reads exactly size filters before resultCount, so this must stay in step with the
            // writer's order.
            val filters = List(size) { _ -> parcelableCreator<FacetFilter>().createFromParcel(parcel) }
            return FilterInfo(
                filters = filters,
                resultCount = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FilterInfo?> = arrayOfNulls(size)
    }
}
