/*
 * Carries one document summary row (id, number, name, status, plan location, picture and audit
 * fields) through a Parcel using a hand-written layout. writeToParcel appends the fields in
 * declaration order, stores the status enum by name and puts an int flag before each of the two
 * nullable fields. createFromParcel reads them back in exactly that order. Any field added,
 * removed or reordered in one method has to be matched in the other, or every later read lands on
 * the wrong bytes.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import kotlinx.parcelize.parcelableCreator

data class CdFirestopDocumentSummaryItem(
    val id: DocumentId,
    val number: PoiNumber.FireStop,
    val name: Name,
    val status: CdFirestopDocumentStatus,
    val statusLabel: StatusLabel,
    val location: CmcdPlanLocation?,
    val pictureId: PictureId?,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order in this method is the parcel layout, and CREATOR.createFromParcel depends on
     * it position by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest, flags)
        number.writeToParcel(dest, flags)
        name.writeToParcel(dest, flags)
        // Only the enum constant's name is written, and reading uses valueOf, which throws
        // IllegalArgumentException if the name matches no CdFirestopDocumentStatus constant.
        dest.writeString(status.name)
        statusLabel.writeToParcel(dest, flags)
        // Flag 0 means no location follows and 1 means a CmcdPlanLocation follows, so the reader
        // knows whether to read one. A null location or a null pictureId therefore costs exactly
        // one int.
        if (location == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            location.writeToParcel(dest, flags)
        }
        if (pictureId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pictureId.writeToParcel(dest, flags)
        }
        createdBy.writeToParcel(dest, flags)
        createdAt.writeToParcel(dest, flags)
        lastModifiedBy.writeToParcel(dest, flags)
        lastModifiedAt.writeToParcel(dest, flags)
    }

    companion object CREATOR: Parcelable.Creator<CdFirestopDocumentSummaryItem> {
        override fun createFromParcel(source: Parcel): CdFirestopDocumentSummaryItem =
            with(source) {
                // Arguments are evaluated top to bottom, which makes the read order match
                // writeToParcel. readString()!! for the status throws NullPointerException if a
                // null string was read.
                CdFirestopDocumentSummaryItem(
                    id = DocumentId.createFromParcel(source),
                    number = parcelableCreator<PoiNumber.FireStop>().createFromParcel(source),
                    name = Name.createFromParcel(source),
                    status = CdFirestopDocumentStatus.valueOf(readString()!!),
                    statusLabel = StatusLabel.createFromParcel(source),
                    // A leading 0 marks an absent optional value
                    location = if (readInt() == 0) null else parcelableCreator<CmcdPlanLocation>().createFromParcel(source),
                    pictureId = if (readInt() == 0) null else parcelableCreator<PictureId>().createFromParcel(source),
                    createdBy = parcelableCreator<CreatedBy>().createFromParcel(source),
                    createdAt = parcelableCreator<CreatedAt>().createFromParcel(source),
                    lastModifiedBy = LastModifiedBy.createFromParcel(source),
                    lastModifiedAt = LastModifiedAt.createFromParcel(source),
                )
            }

        override fun newArray(size: Int): Array<CdFirestopDocumentSummaryItem?> = arrayOfNulls(size)
    }
}
