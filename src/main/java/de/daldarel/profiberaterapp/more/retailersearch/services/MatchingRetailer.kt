/*
 * Wraps one retailer search hit (distance, unit and the full Retailer) so it can be decoded from
 * JSON by Moshi, passed between Android components as a Parcelable, and placed on a map as a
 * cluster item. The map title, snippet and position are all taken from the wrapped Retailer. The
 * selected and previouslySelected pair records a deselection, and the next read of
 * previouslySelected clears it.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchingRetailer(
    @Json(name = "Distance") val distance: Double,
    @Json(name = "Unit") val unit: String,
    @Json(name = "Retailer") val retailer: Retailer
) : Parcelable, ClusterItem {
    override fun getSnippet(): String {
        return retailer.retailerTypeList.joinToString(",\n")
    }

    override fun getTitle(): String {
        return retailer.formattedNames()
    }

    override fun getPosition(): LatLng {
        return retailer.address.location().toLatLng()
    }

    override fun getZIndex(): Float? = null

    @Transient
    var selected: Boolean = false
        set(value) {
            // The setter runs before the field changes, so selected still holds the old value
            // here: true to false raises the flag, while false to false or any change to true
            // leaves it false.
            previouslySelected = !value && selected != value
            field = value
        }

    // Reading the flag resets it, so it is reported only once
    @Transient
    var previouslySelected: Boolean = false
        get() {
            val previouslySelected = field
            field = false

            return previouslySelected
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(distance)
        out.writeString(unit)
        retailer.writeToParcel(out, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<MatchingRetailer> = object : Parcelable.Creator<MatchingRetailer> {
            // Reads the values back in the order writeToParcel wrote them, and the unit is
            // expected to be non-null.
            override fun createFromParcel(parcel: Parcel): MatchingRetailer {
                return MatchingRetailer(
                    parcel.readDouble(),
                    parcel.readString()!!,
                    Retailer.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MatchingRetailer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
