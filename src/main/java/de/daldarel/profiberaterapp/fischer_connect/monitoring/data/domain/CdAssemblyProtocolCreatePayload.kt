/*
 * Bundles a protocol kind, units, an optional plan location, document properties and optional data
 * table rows, and moves them across Android Parcels by hand. writeToParcel and
 * CREATOR.createFromParcel walk the fields in the same order. Both use 0/1 presence flags, size
 * prefixes and enum-name strings, and the row-table encoding matches the one in
 * CdAssemblyProtocol.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * As a plain class rather than a data class, two payloads are equal only when they are the same
 * instance.
 */
class CdAssemblyProtocolCreatePayload(
    val kind: ProtocolKind,
    val unitSystem: UnitSystem,
    val temperatureUnit: TemperatureUnit,
    val planLocation: CmcdPlanLocation?,
    val properties: List<DocumentProperty>,
    val dataTableRows: List<Map<String, String>>?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CdAssemblyProtocolCreatePayload> {
        override fun createFromParcel(parcel: Parcel): CdAssemblyProtocolCreatePayload {

            // Enum constants are restored by name, and a missing or unknown name throws instead of
            // falling back to a default.
            val kind = ProtocolKind.valueOf(parcel.readString()!!)
            val unitSystem = UnitSystem.valueOf(parcel.readString()!!)
            val temperatureUnit = TemperatureUnit.valueOf(parcel.readString()!!)
            val planLocation = if (parcel.readInt() == 0) null else parcelableCreator<CmcdPlanLocation>().createFromParcel(parcel)
            // Properties are count-prefixed and never null, and each one is read with
            // DocumentProperty.createFromParcel in written order.
            val protocolPropertiesSize = parcel.readInt()
            val protocolProperties = ArrayList<DocumentProperty>(protocolPropertiesSize)
            repeat(protocolPropertiesSize) {
                protocolProperties.add(DocumentProperty.createFromParcel(parcel))
            }

            // A leading flag marks whether the data table rows are present at all
            val dataTable = if (parcel.readInt() == 0) null else {
                // Row count first, then for each row its entry count and alternating key and value
                // strings, kept in written order by LinkedHashMap.
                val rowsSize = parcel.readInt()
                val rows = ArrayList<kotlin.collections.Map<String, String>>(rowsSize)
                repeat(rowsSize) {
                    val mapSize = parcel.readInt()
                    val map = LinkedHashMap<String, String>(mapSize)
                    repeat(mapSize) {
                        map[parcel.readString()!!] = parcel.readString()!!
                    }
                    rows.add(map)
                }
                rows
            }

            // Arguments are positional and must follow the constructor's parameter order.
            return CdAssemblyProtocolCreatePayload(
                kind,
                unitSystem,
                temperatureUnit,
                planLocation,
                protocolProperties,
                dataTable
            )
        }

        override fun newArray(size: Int): Array<CdAssemblyProtocolCreatePayload?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind.name)
        parcel.writeString(unitSystem.name)
        parcel.writeString(temperatureUnit.name)
        // planLocation's data is written only after a 1 flag; a 0 flag alone stands for null.
        if (planLocation == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            planLocation.writeToParcel(parcel, flags)
        }
        parcel.writeInt(properties.size)
        properties.forEach {
            it.writeToParcel(parcel, flags)
        }
        if (dataTableRows == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For rows [{a=1, b=2}, {}], this writes 2, then 2, a, 1, b, 2, then 0 for the empty
            // second row, all after the leading 1.
            parcel.writeInt(dataTableRows.size)
            dataTableRows.forEach {
                parcel.writeInt(it.size)
                it.forEach {entry ->
                    parcel.writeString(entry.key)
                    parcel.writeString(entry.value)
                }
            }
        }
    }
}
