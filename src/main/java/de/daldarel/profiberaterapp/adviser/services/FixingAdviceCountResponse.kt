/*
 * Carries a result count and the facet parameters for a fixing advice query, built from JSON by
 * the generated Moshi adapter and passed between components as a Parcel. The parcel layout is
 * resultCount, then the facet count, then each facet, and createFromParcel reads them back in that
 * order.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FixingAdviceParameter

@JsonClass(generateAdapter = true)
data class FixingAdviceCountResponse(
    @Json(name = "ResultCount") val resultCount: Int,
    @Json(name = "Facets") val facets: List<FixingAdviceParameter>
) : Parcelable {
    companion object CREATOR :
        Parcelable.Creator<FixingAdviceCountResponse> {
        override fun createFromParcel(parcel: Parcel): FixingAdviceCountResponse {
            var count = 0
            var facets = emptyList<FixingAdviceParameter>()
            parcel.run {
                count = readInt()
                repeat(readInt()) {
                    // The !! makes a null facet throw instead of being skipped, so a returned list
                    // has as many entries as the count written.
                    facets = facets.plus(readParcelable<FixingAdviceParameter>(FixingAdviceCountResponse::class.java.classLoader)!!)
                }
            }
            return FixingAdviceCountResponse(count, facets)
        }

        override fun newArray(size: Int): Array<FixingAdviceCountResponse?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(resultCount)
            writeInt(facets.size)
            facets.forEach {
                writeParcelable(it, flags)
            }
        }
    }
}
