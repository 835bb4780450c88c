/*
 * Makes a site summary Parcelable by hand. writeToParcel writes the fields in their declared order
 * and CREATOR.createFromParcel reads them back in that same order, so both must change together or
 * later fields are read from the wrong bytes. The optional address is preceded by an int presence
 * flag, and the role travels as its constant name. Every other field is written and read by that
 * field's own Parcelable code.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Discs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Gateways
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityAt
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Protocols
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import kotlinx.parcelize.parcelableCreator

/**
 * protocols, gateways and discs are var, so they can be replaced after construction; equals and
 * hashCode of this data class use their current values.
 */
data class CmSiteSummariesItem(
    val siteId: SiteId,
    val name: Name,
    val siteAddress: CmcdSiteAddress?,
    val hasPicture: HasPicture,
    var protocols: Protocols,
    var gateways: Gateways,
    var discs: Discs,
    val role: CmcdSiteRole,
    val lastActivityAt: LastActivityAt,
    val lastActivityBy: LastActivityBy,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CmSiteSummariesItem> {
            override fun createFromParcel(
                source: Parcel,
            ) = CmSiteSummariesItem(
                parcelableCreator<SiteId>().createFromParcel(source),
                Name.CREATOR.createFromParcel(source),
                source.run {
                    // A non-zero flag means an address was written next; 0 means nothing was
                    // written, so no bytes are consumed for this field.
                    if(readInt() != 0) {
                        parcelableCreator<CmcdSiteAddress>().createFromParcel(source)
                    } else {
                        null
                    }
                },
                parcelableCreator<HasPicture>().createFromParcel(source),
                parcelableCreator<Protocols>().createFromParcel(source),
                parcelableCreator<Gateways>().createFromParcel(source),
                Discs.CREATOR.createFromParcel(source),
                CmcdSiteRole.valueOf(source.readString()!!),
                parcelableCreator<LastActivityAt>().createFromParcel(source),
                parcelableCreator<LastActivityBy>().createFromParcel(source),
            )
            // Backs Parcel array support with an array of nulls of the requested size.
            override fun newArray(size: Int) =
                arrayOfNulls<CmSiteSummariesItem?>(size)
        }
    }
    /**
     * 0 means no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents() = 0
    override fun writeToParcel(
        dest: Parcel, flags: Int,
    ) {
        siteId.writeToParcel(dest, flags)
        name.writeToParcel(dest, flags)
        // Presence flag for the nullable address: 1 when set, 0 when null. For example, a null
        // address writes only 0, and the reader then goes straight on to hasPicture.
        dest.writeInt(siteAddress?.let { 1 } ?: 0)
        siteAddress?.writeToParcel(dest, flags)
        hasPicture.writeToParcel(dest, flags)
        protocols.writeToParcel(dest, flags)
        gateways.writeToParcel(dest, flags)
        discs.writeToParcel(dest, flags)
        // The role is stored as its constant name and rebuilt with valueOf, so a name unknown to
        // the reader makes valueOf throw instead of yielding a default.
        dest.writeString(role.name)
        lastActivityAt.writeToParcel(dest, flags)
        lastActivityBy.writeToParcel(dest, flags)
    }
}
