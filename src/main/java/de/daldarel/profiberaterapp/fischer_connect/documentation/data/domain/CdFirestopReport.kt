/*
 * Carries a stored report across Android Parcels: its id, name, status, optional size, the four
 * optional filters it was made with, its creator and its creation time. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. The five nullable
 * fields each carry a leading int flag, 0 for null and 1 for present, while the non-null fields
 * are written without a flag. Both enums are stored by constant name and restored with valueOf, so
 * renaming a constant breaks the reading of data written earlier.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentSize
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.InstallerFilter
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductFilter
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ReportId
import kotlinx.parcelize.parcelableCreator

class CdFirestopReport(
    val id: ReportId,
    val name: Name,
    val status: CdFirestopReportStatus,
    val size: DocumentSize?,
    val statusFilter: CdFirestopDocumentStatus?,
    val installerFilter: InstallerFilter?,
    val productFilter: ProductFilter?,
    val dateFilter: CdFirestopReportDateRange?,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt
) : Parcelable {
    /**
     * A value of 0 means the parcel contains no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest, flags)
        name.writeToParcel(dest, flags)
        // status is not nullable, so its name is written directly, with no presence flag before
        // it.
        dest.writeString(status.name)
        // For example, a report with no size and a product filter writes 0 here, the flags and
        // data of statusFilter and installerFilter, then 1 followed by the product filter's own
        // data.
        if (size == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            size.writeToParcel(dest, flags)
        }
        if (statusFilter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The status filter is stored by constant name, as status is.
            dest.writeString(statusFilter.name)
        }
        if (installerFilter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            installerFilter.writeToParcel(dest, flags)
        }
        if (productFilter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            productFilter.writeToParcel(dest, flags)
        }
        if (dateFilter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dateFilter.writeToParcel(dest, flags)
        }
        // createdBy and createdAt come after all the optional fields, so createdFromParcel must
        // read them last.
        createdBy.writeToParcel(dest, flags)
        createdAt.writeToParcel(dest, flags)
    }

    companion object {
        @Suppress("Unused") // this needs to exactly this way for deserialization in parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<CdFirestopReport> =
            object : Parcelable.Creator<CdFirestopReport> {
                override fun createFromParcel(source: Parcel): CdFirestopReport {
                    // The argument expressions run in the order they are written, and that order
                    // must match writeToParcel. Moving any of them shifts every read that follows.
                    return CdFirestopReport(
                        id = parcelableCreator<ReportId>().createFromParcel(source),
                        name = Name.CREATOR.createFromParcel(source),
                        status = CdFirestopReportStatus.valueOf(source.readString()!!),
                        size =
                            if (source.readInt() == 0) {
                                null
                            } else {
                                DocumentSize.CREATOR.createFromParcel(source)
                            },
                        statusFilter =
                            if (source.readInt() == 0) {
                                null
                            } else {
                                // Both the !! and valueOf throw if the string read is null or
                                // unknown.
                                CdFirestopDocumentStatus.valueOf(source.readString()!!)
                            },
                        installerFilter =
                            if (source.readInt() == 0) {
                                null
                            } else {
                                // parcelableCreator finds the InstallerFilter creator from the
                                // reified type.
                                parcelableCreator<InstallerFilter>().createFromParcel(source)
                            },
                        productFilter =
                            if (source.readInt() == 0) {
                                null
                            } else {
                                parcelableCreator<ProductFilter>().createFromParcel(source)
                            },
                        dateFilter =
                            if (source.readInt() == 0) {
                                null
                            } else {
                                // The date range is read only when its flag is not 0, which keeps
                                // the position right for createdBy.
                                CdFirestopReportDateRange.CREATOR.createFromParcel(source)
                            },
                        createdBy = CreatedBy.CREATOR.createFromParcel(source),
                        createdAt = CreatedAt.CREATOR.createFromParcel(source)
                    )
                }

                @Suppress("detekt:ForbiddenVoid")
                override fun newArray(size: Int): Array<CdFirestopReport?> {
                    // Every slot of the new array starts as null.
                    return Array(size) { null }
                }
            }
    }
}
