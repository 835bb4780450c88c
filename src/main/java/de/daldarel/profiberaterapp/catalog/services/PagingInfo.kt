/*
 * Holds one page's position in a paged result set: the current page, the page count, the results
 * per page and an optional path for the next page. The path comes from a JSON object named
 * nextLink, which is read as a NextLink and then turned into a string by SearchParamsAdapter when
 * that adapter is registered with Moshi. The same four values also travel through an Android
 * Parcel.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
data class PagingInfo(val currentPage: Int, val pageCount: Int, val resultsPerPage: Int,
                      @Json(name = "nextLink") @SearchParamsQualifier val nextPath: String?) : Parcelable {
    @JsonClass(generateAdapter = true)

    class NextLink(val searchParams: String?)

    object SearchParamsAdapter {
        // Rebuilds the link from its search params, re-encoding each query parameter
        @FromJson
        @SearchParamsQualifier
        fun fromJson(nextLink: NextLink?): String? {
            // A missing nextLink and a null searchParams both give a null nextPath.
            if (nextLink?.searchParams == null) return null
            val uri = Uri.parse(nextLink.searchParams)
            var builder = uri.buildUpon().clearQuery()
            // Each value is decoded by getQueryParameter and then encoded again by
            // appendQueryParameter. Because queryParameterNames is a set, a repeated name such as
            // a=1&a=2 keeps only its first value, a=1.
            uri.queryParameterNames.forEach { name -> builder = builder.appendQueryParameter(name, uri.getQueryParameter(name)) }
            return builder.build().toString()
        }

        @ToJson
        fun toJson(@SearchParamsQualifier string: String): String {
            throw UnsupportedOperationException()
        }
    }

    companion object CREATOR : Parcelable.Creator<PagingInfo> {
        override fun createFromParcel(parcel: Parcel): PagingInfo {
            return PagingInfo(parcel)
        }

        override fun newArray(size: Int): Array<PagingInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The fields must be read in the same order that writeToParcel writes them, so any change to
     * one side must be made on the other as well.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentPage)
        parcel.writeInt(pageCount)
        parcel.writeInt(resultsPerPage)
        parcel.writeString(nextPath)
    }
}
