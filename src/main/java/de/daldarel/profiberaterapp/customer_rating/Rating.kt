/*
 * Rating holds a star value, a message, a platform tag and an app-start count, and is both a Moshi
 * JSON type and an Android Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. NONE is a fixed instance with rating -1f.
 */
package de.daldarel.profiberaterapp.customer_rating

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rating(
    val rating: Float,
    val message: String,
    val platform: String = "android",
    val appStart: Int
) : Parcelable {

    /**
     * Reads float, message, platform and int in the order writeToParcel writes them; a null string
     * in the parcel throws because of the !! operator.
     */
    constructor(source: Parcel) : this(
        source.readFloat(),
        source.readString()!!,
        source.readString()!!,
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(rating)
        writeString(message)
        writeString(platform)
        writeInt(appStart)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Rating> = object : Parcelable.Creator<Rating> {
            override fun createFromParcel(source: Parcel): Rating = Rating(source)
            override fun newArray(size: Int): Array<Rating?> = arrayOfNulls(size)
        }
        val NONE = Rating(-1f, "", "android", 0)
    }
}
