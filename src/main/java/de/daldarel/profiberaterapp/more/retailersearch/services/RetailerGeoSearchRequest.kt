/*
 * Describes a retailer search around a point and turns it into two forms: toMap flattens it into
 * string parameters for a search request, and writeToParcel with the nested Creator round-trips it
 * through an Android Parcel. The parcel layout is a fixed sequence of fields with 1/0 presence
 * flags for the nullable filters and maxRetailers, so the writer and createFromParcel must change
 * together.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.Filter

data class RetailerGeoSearchRequest(
    val coordinates: Coordinates = Coordinates.EMPTY,
    val unit: Unit = Unit.KM,
    val distance: Int = 25,
    val filters: List<Filter>? = emptyList(),
    var query: String = "",
    val minRetailers: Int = 5,
    val maxRetailers: Int? = null,
    val includeNearbyRetailers: Boolean = false
) : Parcelable {
    /**
     * Later assignments win on equal keys: coordinates go in first, then filter parameters, so a
     * filter parameter named "query" or "minRetailers" is overwritten by the fixed entries set
     * after it.
     */
    fun toMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map += coordinates.toMap()
        map["unit"] = unit.toString()
        // The stored distance is ignored in that case, so a request with distance 10 and no
        // coordinates sends the same radius as one with distance 25.
        map["distance"] = if (coordinates == Coordinates.EMPTY) {
            // without coordinates the search radius is widened to 50000
            (500 * 100).toString()
        } else {
            distance.toString()
        }
        // Filters without a value are skipped, each remaining filter's parameters for its value
        // are flattened into one list of pairs, and a null filters list adds nothing.
        filters
            ?.filter { it.hasValue() }
            ?.mapNotNull { it.value?.let(it::parameters) }
            ?.flatten()
            ?.let {
                map += it
            }
        map["query"] = query
        map["minRetailers"] = minRetailers.toString()
        // When maxRetailers is null the map has no maxRetailers key at all rather than an empty
        // value.
        maxRetailers?.run { map["maxRetailers"] = toString() }
        map["includeNearbyRetailers"] = includeNearbyRetailers.toString()
        return map
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * An empty filters list writes 1 then 0 and is read back as an empty list, which stays
     * distinct from a null list written as a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            coordinates.writeToParcel(this, flags)
            writeString(unit.name)
            writeInt(distance)
            if (filters == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(filters.size)
                for (filter in filters) {
                    writeParcelable(filter, flags)
                }
            }
            writeString(query)
            writeInt(minRetailers)
            if (maxRetailers == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(maxRetailers)
            }
            writeInt(if (includeNearbyRetailers) 1 else 0)
        }

    }

    class Creator : Parcelable.Creator<RetailerGeoSearchRequest> {
        override fun createFromParcel(source: Parcel): RetailerGeoSearchRequest {
            val coordinates = Coordinates.CREATOR.createFromParcel(source)
            // Reads must mirror writeToParcel's order exactly; the unit is restored by name, so
            // valueOf throws if the written name matches no constant.
            val unit = Unit.valueOf(source.readString()!!)
            val distance = source.readInt()
            val hasFilters = source.readInt() != 0
            val filters = if (hasFilters) {
                val count = source.readInt()
                (0 until count)
                    .map {
                        // Filters are loaded with this class's class loader, and a null entry
                        // fails the !! check.
                        source
                            .readParcelable<Filter>(RetailerGeoSearchRequest::class.java.classLoader)!!
                    }.toList()
            } else null
            val query = source.readString()!!
            val minRetailers = source.readInt()
            val maxRetailers = if (source.readInt() != 0) source.readInt() else null
            val includeNearbyRetailers = source.readInt() != 0
            return RetailerGeoSearchRequest(
                coordinates,
                unit,
                distance,
                filters,
                query,
                minRetailers,
                maxRetailers,
                includeNearbyRetailers
            )
        }

        override fun newArray(size: Int): Array<RetailerGeoSearchRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RetailerGeoSearchRequest> = Creator()

        val EMPTY = RetailerGeoSearchRequest()
    }
}
