/*
 * Carries site, area, optional room number and name, an optional plan id and a CdFirestopDocument
 * across an Android Parcel. writeToParcel writes the required fields directly. Each of the three
 * nullable fields is written as an int flag followed by the value when present. CREATOR reads back
 * in exactly that sequence, and since a Parcel has no field tags, the two methods must match line
 * for line.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.CmSiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Number
import kotlinx.parcelize.parcelableCreator

/**
 * @property siteId see [CmSiteId]
 * @property siteName see [Name]
 * @property areaNumber see [Number]
 * @property areaName see [Name]
 * @property roomNumber see [Number] or null
 * @property roomName see [Name] or null
 * @property planId see [PlanId] or null
 */
class CdFirestopScanResponse(
    val siteId: CmSiteId,
    val siteName: Name,
    val areaNumber: Number,
    val areaName: Name,
    val roomNumber: Number?,
    val roomName: Name?,
    val planId: PlanId?,
    val document: CdFirestopDocument,
) : Parcelable {

    @Suppress("TooManyFunctions")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdFirestopScanResponse> = object : Parcelable.Creator<CdFirestopScanResponse> {
            // Named arguments are evaluated in source order, so the read order is the order of the
            // arguments written here.
            override fun createFromParcel(source: Parcel): CdFirestopScanResponse = CdFirestopScanResponse(
                siteId = parcelableCreator<CmSiteId>().createFromParcel(source),
                siteName = Name.CREATOR.createFromParcel(source),
                areaNumber = Number.CREATOR.createFromParcel(source),
                areaName = Name.CREATOR.createFromParcel(source),
                roomNumber = source.run {
                    if (readInt() == 0) {
                        null
                    } else {
                        Number.CREATOR.createFromParcel(source)
                    }
                },
                roomName = source.run {
                    if (readInt() == 0) {
                        null
                    } else {
                        Name.CREATOR.createFromParcel(source)
                    }
                },
                planId = source.run {
                    if (readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<PlanId>().createFromParcel(source)
                    }
                },
                document = parcelableCreator<CdFirestopDocument>().createFromParcel(source),
            )

            override fun newArray(size: Int): Array<CdFirestopScanResponse?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        siteId.writeToParcel(this, flags)
        siteName.writeToParcel(this, flags)
        areaNumber.writeToParcel(this, flags)
        areaName.writeToParcel(this, flags)
        // A null value writes only a 0; otherwise a 1 is written and then the value. Example:
        // roomNumber null and roomName present writes 0, then 1, then the name's bytes.
        roomNumber.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                it.writeToParcel(this, flags)
            }
        }
        roomName.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                it.writeToParcel(this, flags)
            }
        }
        // planId's flag comes after roomName's, mirroring the third flagged read in
        // createFromParcel.
        planId.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                it.writeToParcel(this, flags)
            }
        }
        document.writeToParcel(this, flags)
    }
}
