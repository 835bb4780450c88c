/*
 * Carries a report request, made of a name, a readiness notification setting and four optional
 * filters, across Android Parcels. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order: name, notifyReadiness, statusFilter, installerFilter, productFilter
 * and dateFilter. Each nullable field is preceded by an int flag, 0 for null and 1 for present.
 * The status filter is stored as its enum constant name and restored with valueOf, so a renamed
 * constant makes older parcels unreadable.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.InstallerFilter
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NotifyReadiness
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductFilter
import kotlinx.parcelize.parcelableCreator

class CdFirestopQueueReportPayload(
    val name: Name,
    val notifyReadiness: NotifyReadiness,
    val statusFilter: CdFirestopDocumentStatus?,
    val installerFilter: InstallerFilter?,
    val productFilter: ProductFilter?,
    val dateFilter: CdFirestopReportDateRange?
) : Parcelable {
    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        name.writeToParcel(dest, flags)
        notifyReadiness.writeToParcel(dest, flags)
        // The 0/1 flag tells the reader whether data for this field follows. Without it the reader
        // could not tell a missing filter from the start of the next field.
        if (statusFilter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Only the enum constant's name is written, and createFromParcel turns it back with
            // valueOf.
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
    }

    companion object {
        @Suppress("Unused") // this needs to exactly this way for deserialization in parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<CdFirestopQueueReportPayload> =
            object : Parcelable.Creator<CdFirestopQueueReportPayload> {
                override fun createFromParcel(source: Parcel): CdFirestopQueueReportPayload {
                    // Named arguments do not change the read order. The order is set by the order
                    // in which the argument expressions run, which matches writeToParcel field by
                    // field.
                    return CdFirestopQueueReportPayload(
                        name = Name.CREATOR.createFromParcel(source),
                        notifyReadiness = NotifyReadiness.CREATOR.createFromParcel(source),
                        statusFilter =
                            if (source.readInt() == 0) {
                                null
                            } else {
                                // valueOf throws IllegalArgumentException for a name with no
                                // matching constant, and the !! throws if the string read is null.
                                CdFirestopDocumentStatus.valueOf(source.readString()!!)
                            },
                        installerFilter =
                            if (source.readInt() == 0) {
                                null
                            } else {
                                // parcelableCreator looks up the Parcelable.Creator of
                                // InstallerFilter from its reified type.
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
                                CdFirestopReportDateRange.CREATOR.createFromParcel(source)
                            }
                    )
                }

                @Suppress("detekt:ForbiddenVoid")
                override fun newArray(size: Int): Array<CdFirestopQueueReportPayload?> {
                    // The array starts with every slot null, as the nullable element type allows.
                    return Array(size) { null }
                }
            }
    }
}
