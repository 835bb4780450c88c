/*
 * Holds an assembly protocol and moves it across Android Parcels by hand. writeToParcel writes the
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so
 * adding, removing or moving a field means changing both methods together. Each nullable part is
 * preceded by an int flag, 0 for absent and 1 for present. Lists are preceded by their size, and
 * enums travel as their constant names.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.Closed
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Subtitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Being a data class, equality and hashCode cover all fifteen constructor properties, including
 * the pages list and every data table row.
 */
data class CdAssemblyProtocol(
    val id: ProtocolId,
    val name: Name,
    val kind: ProtocolKind,
    val unitSystem: UnitSystem,
    val temperatureUnit: TemperatureUnit,
    val location: CmcdPlanLocation?,
    val closed: Closed,
    val title: Title,
    val subtitle: Subtitle?,
    val product: CdAssembledProduct,
    val pages: List<CmcdPage>,
    val dataTableRows: List<Map<String, String>>?,
    val siteRole: CmcdSiteRole,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<CdAssemblyProtocol> {
        override fun createFromParcel(parcel: Parcel): CdAssemblyProtocol {

            val id = ProtocolId.CREATOR.createFromParcel(parcel)
            val name = Name.CREATOR.createFromParcel(parcel)
            // Enums are rebuilt from the name written by writeToParcel. A null string fails the !!
            // check, and a name that matches no constant makes valueOf throw
            // IllegalArgumentException, so renaming a constant breaks reading of parcels written
            // with the old name.
            val kind = ProtocolKind.valueOf(parcel.readString()!!)
            val unitSystem: UnitSystem = UnitSystem.valueOf(parcel.readString()!!)
            val temperatureUnit: TemperatureUnit = TemperatureUnit.valueOf(parcel.readString()!!)
            // This int is the presence flag written before location. Only a nonzero flag is
            // followed by the location's own data, so it must be read even when null is expected.
            val location = if (parcel.readInt() == 0) null else parcelableCreator<CmcdPlanLocation>().createFromParcel(parcel)
            val closed = parcelableCreator<Closed>().createFromParcel(parcel)
            val title = parcelableCreator<Title>().createFromParcel(parcel)
            val subtitle = if (parcel.readInt() == 0) null else Subtitle.createFromParcel(parcel)
            val product = parcelableCreator<CdAssembledProduct>().createFromParcel(parcel)

            // Pages are prefixed by their count, and the list is presized to it and filled in
            // written order; a count of 0 gives an empty list, never null.
            val pagesSize = parcel.readInt()
            val pages = ArrayList<CmcdPage>(pagesSize)
            repeat(pagesSize) {
                pages.add(parcelableCreator<CmcdPage>().createFromParcel(parcel))
            }

            // A leading flag marks whether the data table rows are present at all
            val dataTable = if (parcel.readInt() == 0) null else {
                // The row count comes first, then for each row its entry count and alternating key
                // and value strings. For example, [{a=1, b=2}] is stored as 1, 1, 2, a, 1, b, 2,
                // and LinkedHashMap keeps that entry order.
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

            val siteRole = CmcdSiteRole.valueOf(parcel.readString()!!)
            val lastModifiedBy = LastModifiedBy.createFromParcel(parcel)
            val lastModifiedAt = LastModifiedAt.createFromParcel(parcel)

            // Arguments are positional and must follow the constructor's parameter order.
            return CdAssemblyProtocol(
                id,
                name,
                kind,
                unitSystem,
                temperatureUnit,
                location,
                closed,
                title,
                subtitle,
                product,
                pages,
                dataTable,
                siteRole,
                lastModifiedBy,
                lastModifiedAt
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CdAssemblyProtocol?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0, so no CONTENTS_FILE_DESCRIPTOR flag is reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.id.writeToParcel(parcel, flags)
        this.name.writeToParcel(parcel, flags)
        parcel.writeString(this.kind.name)
        parcel.writeString(this.unitSystem.name)
        parcel.writeString(this.temperatureUnit.name)
        // Location presence flag: 0 alone means null, while 1 is followed by the location's data.
        if (this.location == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.location.writeToParcel(parcel, flags)
        }
        this.closed.writeToParcel(parcel, flags)
        this.title.writeToParcel(parcel, flags)
        if (this.subtitle == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.subtitle.writeToParcel(parcel, flags)
        }
        this.product.writeToParcel(parcel, flags)
        parcel.writeInt(pages.size)
        pages.forEach {
            it.writeToParcel(parcel, flags)
        }
        // A present but empty row list writes 1 then 0, which reads back as an empty list rather
        // than null.
        if (this.dataTableRows == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dataTableRows.size)
            dataTableRows.forEach {
                parcel.writeInt(it.size)
                it.forEach {entry ->
                    parcel.writeString(entry.key)
                    parcel.writeString(entry.value)
                }
            }
        }
        parcel.writeString(siteRole.name)
        this.lastModifiedBy.writeToParcel(parcel, flags)
        this.lastModifiedAt.writeToParcel(parcel, flags)
    }
}
