/*
 * Describes one page by its type, title and ordered sections, and parcels them by hand so that the
 * persistent section list survives a Parcel round trip.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import kotlinx.collections.immutable.PersistentList
import kotlinx.parcelize.parcelableCreator

data class CmcdPage(
    val type    : CmcdPageType,
    val title   : Title,
    val sections: PersistentList<CmcdSection>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is written as its constant name. On reading, valueOf throws if the name is not
        // a CmcdPageType constant, and the non-null assertion fails on a null string.
        parcel.writeString(type.name)
        title.writeToParcel(parcel, flags)
        // Sections are written last, and PersistentListParceler.create reads them back last, so
        // the write order matches the read order.
        with(PersistentListParceler) { sections.write(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CmcdPage> {
            override fun createFromParcel(parcel: Parcel) = CmcdPage(
                type     = CmcdPageType.valueOf(parcel.readString()!!),
                title    = parcelableCreator<Title>().createFromParcel(parcel),
                sections = PersistentListParceler.create(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<CmcdPage>(size)
        }
    }

    @Suppress("SpellCheckingInspection")
    enum class CmcdPageType {
        ConstructionSite,
        Common,
        ProtocolBody,
        TabularData,
        Completion,
        Overview,
        Fallback
    }
}
