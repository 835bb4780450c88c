/*
 * Makes a response holding a single SiteId Parcelable by hand. writeToParcel delegates to the
 * SiteId's own writer, and CREATOR reads it back through the creator that parcelableCreator finds
 * for SiteId.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import kotlinx.parcelize.parcelableCreator

data class CmcdCreateSiteResponse(
    val siteId: SiteId
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CmcdCreateSiteResponse> {
            override fun createFromParcel(
                source: Parcel,
            ) = CmcdCreateSiteResponse(
                parcelableCreator<SiteId>().createFromParcel(source),
            )
            override fun newArray(size: Int) =
                arrayOfNulls<CmcdCreateSiteResponse?>(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(
        dest: Parcel, flags: Int,
    ) {
        // Only the SiteId is written, so the parcel format is exactly SiteId's own.
        siteId.writeToParcel(dest, flags)
    }
}
