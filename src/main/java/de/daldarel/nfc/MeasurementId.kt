/*
 * Wraps a measurement identifier string so it can travel through Android Parcels. writeToParcel
 * stores the string, and CREATOR reads it back in the same order.
 */
package de.daldarel.nfc

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class MeasurementId(val value: String): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, i: Int) {out.writeString(value) }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeasurementId> = object : Parcelable.Creator<MeasurementId> {
            override fun createFromParcel(`in`: Parcel): MeasurementId {
                // The !! throws if the parcel held a null string; writeToParcel never writes one,
                // because value is non-null.
                return MeasurementId(`in`.readString()!!)
            }

            override fun newArray(size: Int): Array<MeasurementId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
