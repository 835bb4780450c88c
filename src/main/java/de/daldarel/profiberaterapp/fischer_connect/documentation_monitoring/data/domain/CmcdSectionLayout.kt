/*
 * Bundles a version with an immutable list of sections and exposes that version through Versioned.
 * The parcel holds the version first, then the section list encoded by PersistentListParceler, and
 * createFromParcel reads them back in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.parcelize.parcelableCreator

data class CmcdSectionLayout(
    val version: Version,
    val sections: PersistentList<CmcdSection>
) : Parcelable, Versioned {
    override fun version() = version

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        version.writeToParcel(parcel, flags)
        // The with block brings PersistentListParceler's write extension into scope for the
        // persistent list.
        with(PersistentListParceler) {
            sections.write(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CmcdSectionLayout> {
        override fun createFromParcel(parcel: Parcel) = CmcdSectionLayout(
            version = parcelableCreator<Version>().createFromParcel(parcel),
            sections = PersistentListParceler.create(parcel)
        )

        // Empty layout at version 0
        val None = CmcdSectionLayout(
            version = Version(0),
            sections = persistentListOf()
        )

        override fun newArray(size: Int) = arrayOfNulls<CmcdSectionLayout>(size)
    }
}
