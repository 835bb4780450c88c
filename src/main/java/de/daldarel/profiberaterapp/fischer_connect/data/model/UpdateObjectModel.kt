/*
 * Wraps a list of PropertyModel that Moshi can map to JSON and that can be stored in an Android
 * Parcel as an Int count followed by each element.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateObjectModel(
  val properties: List<PropertyModel>,
) : Parcelable {

  override fun writeToParcel(dest: Parcel,
      flags: Int) {
    // size first, then each element
    dest.writeInt(properties.size)
    for (property in properties) {
      property.writeToParcel(dest, flags)
    }
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UpdateObjectModel> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<UpdateObjectModel> {
    /**
     * Reads exactly what writeToParcel wrote, in the same order, and relies on
     * PropertyModel.CREATOR mirroring PropertyModel.writeToParcel; a negative count makes the
     * ArrayList constructor throw.
     */
    override fun createFromParcel(source: Parcel): UpdateObjectModel {
      val size = source.readInt()
      val list = ArrayList<PropertyModel>(size)
      for (i in 0 until size) {
        list.add(PropertyModel.CREATOR.createFromParcel(source))
      }
      return UpdateObjectModel(list)
    }

    override fun newArray(size: Int): Array<UpdateObjectModel?> = arrayOfNulls(size)
  }
}
