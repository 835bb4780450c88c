/*
 * Wraps a Filter in an inline class that parcels exactly like a bare Filter. Writing delegates to
 * Filter.writeToParcel, and reading uses the Filter CREATOR obtained through parcelableCreator.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

@JvmInline
internal value class SelectedFilter(
  val value: Filter,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int,
  ) {
    value.writeToParcel(parcel, flags)
  }

  internal class Creator : Parcelable.Creator<SelectedFilter> {
    override fun createFromParcel(parcel: Parcel): SelectedFilter {
      // No wrapper data is written or read, so the parcel must hold only a Filter's own layout at
      // this position.
      return SelectedFilter(parcelableCreator<Filter>().createFromParcel(parcel))
    }

    override fun newArray(size: Int): Array<SelectedFilter?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SelectedFilter> = Creator()
  }
}
