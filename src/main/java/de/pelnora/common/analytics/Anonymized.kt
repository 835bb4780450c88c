/*
 * Wraps a Newtype value so it can travel as a Parcelable, writing the wrapped value as a nested
 * parcelable and reading it back through CREATOR.
 */
package de.pelnora.common.analytics

import android.os.Parcel
import android.os.Parcelable

import de.pelnora.common.util.Newtype

class Anonymized<T : Newtype<String>>(
  override val value: T
) : Newtype<T>() {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeParcelable(value, flags)
  }

  class Creator : Parcelable.Creator<Anonymized<*>> {
    override fun createFromParcel(parcel: Parcel): Anonymized<*> =
      Anonymized(parcel.readParcelable(Anonymized::class.java.classLoader)!!)

    override fun newArray(size: Int): Array<Anonymized<*>?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Anonymized<*>> = Creator()
  }
}
