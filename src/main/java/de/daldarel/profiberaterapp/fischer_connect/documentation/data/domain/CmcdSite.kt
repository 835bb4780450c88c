/*
 * Makes a site with its sections Parcelable by hand, writing and reading fields in one fixed
 * order. The sections list is written as a count followed by each section, and read back with a
 * loop over that count. The optional address uses an int presence flag, and the role travels as
 * its constant name. persistentSections offers the sections as a PersistentList.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.parcelize.parcelableCreator

data class CmcdSite(
    val siteId: SiteId,
    val name: Name,
    val sections: List<CmcdSection>,
    val siteAddress: CmcdSiteAddress?,
    val hasPicture: HasPicture,
    val siteRole: CmcdSiteRole,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CmcdSite> {
            override fun createFromParcel(
                source: Parcel,
            ) = CmcdSite(
                parcelableCreator<SiteId>().createFromParcel(source),
                Name.CREATOR.createFromParcel(source),
                mutableListOf<CmcdSection>().also { readSections ->
                    repeat(source.readInt()) {
                        // Runs once per count read just before, so a count of 0 gives an empty
                        // list; sections keep their written order.
                        readSections += CmcdSection.CREATOR.createFromParcel(source)
                    }
                },
                source.run {
                    // A non-zero flag means an address follows; 0 means it was null and nothing
                    // more is read for it.
                    if(readInt() != 0) {
                        parcelableCreator<CmcdSiteAddress>().createFromParcel(source)
                    } else {
                        null
                    }
                },
                parcelableCreator<HasPicture>().createFromParcel(source),
                CmcdSiteRole.valueOf(source.readString()!!)
            )
            override fun newArray(size: Int) =
                arrayOfNulls<CmcdSite?>(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(
        dest: Parcel, flags: Int,
    ) {
        siteId.writeToParcel(dest, flags)
        name.writeToParcel(dest, flags)
        // The count must come before the sections because the reader uses it to know how many
        // sections to read.
        dest.writeInt(sections.size)
        sections.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(siteAddress?.let { 1 } ?: 0)
        siteAddress?.writeToParcel(dest, flags)
        hasPicture.writeToParcel(dest, flags)
        // A name the reader's enum lacks makes valueOf throw when the parcel is read.
        dest.writeString(siteRole.name)
    }

    /**
     * Returns the sections as a PersistentList for callers that need an immutable collection type.
     */
    fun persistentSections(): PersistentList<CmcdSection> = sections.toPersistentList()
}
