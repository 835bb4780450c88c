/*
 * Holds one monitoring area's identity, names, optional plan, site role and audit stamps, and
 * moves it across Android Parcels by hand. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two must always change
 * together. The nullable plan id travels behind an int flag, and the site role travels as its enum
 * constant name. CREATOR exposes the Creator to the Android framework.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import java.util.Date

data class CmArea(
    val id: AreaId,
    val name: Name,
    val siteName: Name,
    val planId: PlanId?,
    val siteRole: CmcdSiteRole,
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)                     // [id]
        name.writeToParcel(parcel, flags)                   // [name]
        siteName.writeToParcel(parcel, flags)               // [siteName]
        // A null planId writes only 0. A present one writes 1 and then its own data, so the reader
        // knows whether a PlanId follows.
        planId.let {                                        // [planId]
            when {
                it == null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // The enum is stored by constant name. The reader's valueOf throws if the name it reads
        // has no matching CmcdSiteRole constant.
        parcel.writeString(siteRole.name)                   // [siteRole]
        createdAt.writeToParcel(parcel, flags)              // [createdAt]
        createdBy.writeToParcel(parcel, flags)              // [createdBy]
        lastModifiedAt.writeToParcel(parcel, flags)         // [lastModifiedAt]
        lastModifiedBy.writeToParcel(parcel, flags)         // [lastModifiedBy]
    }

    /**
     * Returning 0 flags no special contents, such as file descriptors, in this parcel.
     */
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CmArea> {
        /**
         * Each read advances the parcel position, so the arguments must be read in exactly the
         * order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): CmArea = CmArea(
            id = parcelableCreator<AreaId>().createFromParcel(parcel),             // [id]
            name = Name.CREATOR.createFromParcel(parcel),             // [name]
            siteName = Name.CREATOR.createFromParcel(parcel),         // [siteName]
            planId = when (parcel.readInt()) {                        // [planId]
                // A flag of 0 means null. Any other value, such as the 1 written above, means a
                // PlanId follows.
                0 -> null
                else -> parcelableCreator<PlanId>().createFromParcel(parcel)
            },
            siteRole = CmcdSiteRole.valueOf(parcel.readString()!!),   // [siteRole]
            createdAt = CreatedAt.CREATOR.createFromParcel(parcel),   // [createdAt]
            createdBy = CreatedBy.CREATOR.createFromParcel(parcel),   // [createdBy]
            lastModifiedAt = LastModifiedAt.CREATOR                   // [lastModifiedAt]
                .createFromParcel(parcel),
            lastModifiedBy = LastModifiedBy.CREATOR                   // [lastModifiedBy]
                .createFromParcel(parcel),
        )

        /**
         * The framework fills the array itself. Entries start as null.
         */
        override fun newArray(size: Int): Array<CmArea?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * No Kotlin code references CREATOR. Android finds this static field by name when
         * unparcelling.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CmArea> = Creator()
    }
}
