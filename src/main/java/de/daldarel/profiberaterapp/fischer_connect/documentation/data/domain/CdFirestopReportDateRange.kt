/*
 * Pairs a From and an Until and carries them across an Android Parcel. writeToParcel emits
 * dateFrom and then dateUntil, each through its own writeToParcel. CREATOR reads them back in that
 * same order, so the two methods must change together.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.From
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Until
import kotlinx.parcelize.parcelableCreator

/**
 * @property dateFrom see [From]
 * @property dateUntil see [Until]
 */
class CdFirestopReportDateRange(
    val dateFrom: From,
    val dateUntil: Until,
) : Parcelable {

    @Suppress("TooManyFunctions")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdFirestopReportDateRange> = object : Parcelable.Creator<CdFirestopReportDateRange> {
            // Reads in write order. Swapping these two lines would hand Until's bytes to From's
            // creator.
            override fun createFromParcel(source: Parcel): CdFirestopReportDateRange = CdFirestopReportDateRange(
                dateFrom = parcelableCreator<From>().createFromParcel(source),
                dateUntil = Until.CREATOR.createFromParcel(source),
            )

            override fun newArray(size: Int): Array<CdFirestopReportDateRange?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        dateFrom.writeToParcel(this, flags)
        dateUntil.writeToParcel(this, flags)
    }
}
