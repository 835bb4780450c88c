/*
 * Carries a list of document properties through an Android Parcel by writing a count followed by
 * each property, then reading them back in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty

class CdAssemblyProtocolSignProperties(
    val properties: List<DocumentProperty>
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CdAssemblyProtocolSignProperties> =
        object : Parcelable.Creator<CdAssemblyProtocolSignProperties> {
          override fun createFromParcel(parcel: Parcel): CdAssemblyProtocolSignProperties =
              CdAssemblyProtocolSignProperties(
                  properties = mutableListOf<DocumentProperty>().apply {
                    // The leading int from writeToParcel sets how many properties follow, and a
                    // count of 0 gives an empty list. Each property reads its own fields from the
                    // current position of the shared parcel, so the two loops must stay in step.
                    repeat(parcel.readInt()) {
                      add(DocumentProperty.CREATOR.createFromParcel(parcel))
                    }
                  }
              )

          override fun newArray(size: Int): Array<CdAssemblyProtocolSignProperties?> =
              arrayOfNulls(size)
        }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeInt(properties.size)
      properties.forEach { property -> property.writeToParcel(this, flags) }
    }
  }
}
