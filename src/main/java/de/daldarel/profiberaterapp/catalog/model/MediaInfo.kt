/*
 * Describes a downloadable document. Moshi maps its JSON keys through the @Json names, and its
 * Parcel form is written by hand. writeToParcel and createFromParcel both follow constructor
 * order, so a field added to one must go into the other at the same position.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaInfo(
    @Json(name = "DocumentId")
    val id: String,
    @Json(name = "Description")
    val description: String?,
    @Json(name = "Url")
    val url: String,
    @Json(name = "NameConvention")
    override val nameConvention: String,
    /**
     * Die Erweiterung des Downloads.
     */
    @Json(name = "OutputType")
    override val outputType: String,
) : MediaBase, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(url)
        parcel.writeString(nameConvention)
        parcel.writeString(outputType)
    }

    companion object CREATOR : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(parcel: Parcel): MediaInfo {
            // Only description may be null; the !! reads throw if any other field was written as
            // null.
            return MediaInfo(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MediaInfo?> = arrayOfNulls(size)
    }
}
