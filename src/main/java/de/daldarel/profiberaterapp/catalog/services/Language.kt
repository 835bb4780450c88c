/*
 * Holds a language name and whether it is active; a Moshi adapter is generated for it from JSON,
 * and it is passed between Android components as a Parcelable.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Language(val active: Boolean, val name: String?) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.run {
      // The boolean is written as the int 1 or 0. createFromParcel reads the fields in this same
      // order and treats any non-zero int as true.
      writeInt(if (active) 1 else 0)
      writeString(name)
    }
  }

  companion object CREATOR : Parcelable.Creator<Language> {
    override fun createFromParcel(parcel: Parcel): Language {
      return Language(
          active = parcel.readInt() != 0,
          name = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<Language?> {
      return arrayOfNulls(size)
    }
  }
}
