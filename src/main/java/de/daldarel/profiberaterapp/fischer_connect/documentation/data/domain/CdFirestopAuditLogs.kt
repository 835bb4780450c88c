/*
 * Bundles a NotNewerThen value with a list of audit log entries and parcels them by hand. The list
 * is written as a count followed by each entry. createFromParcel reads the NotNewerThen value,
 * then the count, then that many entries, so both sides must stay in step.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NotNewerThen

class CdFirestopAuditLogs(
    val notNewerThen: NotNewerThen,
    val entries: List<CdFirestopAuditLogEntry>
) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        notNewerThen.writeToParcel(out, flags)
        out.writeInt(entries.size)
        entries.forEach {
            entry -> entry.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CdFirestopAuditLogs> {
        override fun createFromParcel(parcel: Parcel): CdFirestopAuditLogs {

            val notNewerThen = NotNewerThen.CREATOR.createFromParcel(parcel)
            // The count both sizes the ArrayList and bounds the loop; a count of 0 yields an empty
            // list.
            val count = parcel.readInt()
            val entries = ArrayList<CdFirestopAuditLogEntry>(count)
            for (i in 0 until count)
            {
                entries.add(CdFirestopAuditLogEntry.CREATOR.createFromParcel(parcel))
            }
            return CdFirestopAuditLogs(notNewerThen, entries)
        }

        override fun newArray(size: Int): Array<CdFirestopAuditLogs?> {
            return arrayOfNulls(size)
        }
    }
}
