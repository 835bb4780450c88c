/*
 * Holds one audit log record of uid, action, at and by, and makes it Parcelable by hand.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: uid, action name, at,
 * by.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.At
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.By
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Uid
import kotlinx.parcelize.parcelableCreator

class CdFirestopAuditLogEntry(
    val uid: Uid,
    val action: CdFirestopAuditLogAction,
    val at: At,
    val by: By
) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        uid.writeToParcel(out, flags)
        // The action goes as its enum name. createFromParcel reads it back with valueOf, which
        // throws IllegalArgumentException for an unknown name, and the !! throws if the string is
        // null.
        out.writeString(action.name)
        at.writeToParcel(out, flags)
        by.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<CdFirestopAuditLogEntry> {
        override fun createFromParcel(parcel: Parcel): CdFirestopAuditLogEntry
        {
            // Reads in exactly the order writeToParcel wrote. The nested values are decoded
            // through their parcelize creators, matching the field-by-field writeToParcel calls
            // above, which write no type header.
            return CdFirestopAuditLogEntry(
                uid = parcelableCreator<Uid>().createFromParcel(parcel),
                action = CdFirestopAuditLogAction.valueOf(parcel.readString()!!),
                at = parcelableCreator<At>().createFromParcel(parcel),
                by = parcelableCreator<By>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CdFirestopAuditLogEntry?> {
            return arrayOfNulls(size)
        }
    }
}
