/*
 * Holds one row of a report listing, with id, name, status, optional size, creator and creation
 * time, and parcels it field by field. writeToParcel and CREATOR walk the fields in the same fixed
 * order. The status goes as its enum name, and the nullable size is preceded by an int flag, so
 * any change to one side must be mirrored on the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentSize
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ReportId
import kotlinx.parcelize.parcelableCreator

/**
 * @property id see [ReportId]
 * @property name see [Name]
 * @property status see [CdFirestopReportStatus]
 * @property size see [DocumentSize] or null
 * @property createdAt see [CreatedAt]
 */
class CdFirestopReportListItem(
    val id: ReportId,
    val name: Name,
    val status: CdFirestopReportStatus,
    val size: DocumentSize?,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt,
) : Parcelable {
    @Suppress("TooManyFunctions")
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<CdFirestopReportListItem> = object : Parcelable.Creator<CdFirestopReportListItem> {
            override fun createFromParcel(source: Parcel): CdFirestopReportListItem = CdFirestopReportListItem(
                id = parcelableCreator<ReportId>().createFromParcel(source),
                name = Name.CREATOR.createFromParcel(source),
                status = CdFirestopReportStatus.valueOf(source.readString()!!),
                size = if (source.readInt() == 0) null else DocumentSize.CREATOR.createFromParcel(source),
                createdBy = CreatedBy.CREATOR.createFromParcel(source),
                createdAt = CreatedAt.CREATOR.createFromParcel(source),
            )

            override fun newArray(size: Int): Array<CdFirestopReportListItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        id.writeToParcel(this, flags)
        name.writeToParcel(this, flags)
        writeString(status.name)
        size.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                it.writeToParcel(this, flags)
            }
        }
        createdBy.writeToParcel(this, flags)
        createdAt.writeToParcel(this, flags)
    }
}
