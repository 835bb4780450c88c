/*
 * Holds the data for updating an assembly protocol: an optional plan location, a list of document
 * properties and optional table rows of string key-value pairs. writeToParcel writes these in a
 * fixed sequence that createFromParcel mirrors. The sequence is a presence flag and the location,
 * a property count and the properties, then a presence flag, a row count and, for each row, an
 * entry count followed by alternating key and value strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty

class CdAssemblyProtocolUpdatePayload(
    val planLocation: CmcdPlanLocation?,
    val properties: List<DocumentProperty>,
    val dataTableRows: List<Map<String, String>>?
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CdAssemblyProtocolUpdatePayload> =
        object : Parcelable.Creator<CdAssemblyProtocolUpdatePayload> {
          override fun createFromParcel(parcel: Parcel): CdAssemblyProtocolUpdatePayload {
            return CdAssemblyProtocolUpdatePayload(
                planLocation = if (parcel.readInt() != 0) {
                  CmcdPlanLocation.CREATOR.createFromParcel(parcel)
                } else {
                  null
                },
                properties = mutableListOf<DocumentProperty>().apply {
                  repeat(parcel.readInt()) {
                    this.add(DocumentProperty.CREATOR.createFromParcel(parcel))
                  }
                },
                dataTableRows = if (parcel.readInt() != 0) {
                  mutableListOf<Map<String, String>>().apply {
                    repeat(parcel.readInt()) {
                      this.add(
                          mutableMapOf<String, String>().apply {
                            repeat(parcel.readInt()) {
                              // The key is read before its value because writeToParcel writes each
                              // entry as key then value.
                              parcel.readString()!!.let { key ->
                                this[key] = parcel.readString()!!
                              }
                            }
                          }
                      )
                    }
                  }
                } else {
                  null
                }
            )
          }

          override fun newArray(size: Int): Array<CdAssemblyProtocolUpdatePayload?> =
              arrayOfNulls(size)
        }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      if (planLocation != null) {
        writeInt(1)
        planLocation.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      writeInt(properties.size)
      properties.forEach { property -> property.writeToParcel(this, flags) }
      if (dataTableRows != null) {
        writeInt(1)
        writeInt(dataTableRows.size)
        dataTableRows.forEach { row ->
          writeInt(row.size)
          row.forEach { entry ->
            writeString(entry.key)
            writeString(entry.value)
          }
        }
      } else {
        writeInt(0)
      }
    }
  }
}
