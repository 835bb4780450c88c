/*
 * Represents one advised category as both a JSON model and a Parcelable. writeToParcel writes the
 * five fields in declaration order, and CREATOR reads them back in that same order. Adding or
 * reordering a field means changing both sides together.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirestopAdvisedCategory(
    val categoryId: String,
    val thumbnail: String?,
    val name: String,
    val marketingClaim: String?,
    val adviseCount: Int
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(categoryId)
    writeString(thumbnail)
    writeString(name)
    writeString(marketingClaim)
    writeInt(adviseCount)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FirestopAdvisedCategory> {
      override fun createFromParcel(parcel: Parcel): FirestopAdvisedCategory {
        // categoryId and name are non-null properties, so !! turns an unexpected null into a
        // NullPointerException. Thumbnail and marketingClaim may stay null.
        val categoryId = parcel.readString()!!
        val thumbnail = parcel.readString()
        val name = parcel.readString()!!
        val marketingClaim = parcel.readString()
        val adviseCount = parcel.readInt()
        return FirestopAdvisedCategory(categoryId, thumbnail, name, marketingClaim, adviseCount)
      }

      override fun newArray(size: Int): Array<FirestopAdvisedCategory?> = arrayOfNulls(size)
    }
  }
}
