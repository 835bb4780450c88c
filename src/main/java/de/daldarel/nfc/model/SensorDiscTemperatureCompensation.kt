/*
 * Holds six optional coefficients, a0 to a5, under a hardware version string, and makes them
 * Parcelable by hand. writeToParcel writes the version string first. For each coefficient it then
 * writes an int flag, 0 for null and 1 for present, followed by the double only when present.
 * CREATOR reads them back in that same order, so both sides must list the fields identically.
 * LEGACY supplies all-zero coefficients under the default version.
 */
package de.daldarel.nfc.model

import android.os.Parcel
import android.os.Parcelable

data class SensorDiscTemperatureCompensation(
    val hardwareVersion: String,
    val a0: Double?,
    val a1: Double?,
    val a2: Double?,
    val a3: Double?,
    val a4: Double?,
    val a5: Double?,
): Parcelable {

    companion object {
        const val FIREBASE_KEY = "sensordisc_temperature_compensation"
        const val DEFAULT_HARDWARE_VERSION = "legacy"

        /**
         * Fallback instance with every coefficient set to 0.0 rather than null, so each one
         * parcels as flag 1 followed by 0.0.
         */
        val LEGACY = SensorDiscTemperatureCompensation(
            DEFAULT_HARDWARE_VERSION,
            0.0, 0.0, 0.0, 0.0, 0.0, 0.0)

        @JvmField
        val CREATOR = object : Parcelable.Creator<SensorDiscTemperatureCompensation> {

            override fun createFromParcel(parcel: Parcel): SensorDiscTemperatureCompensation {
                // Reads the fields in exactly the order writeToParcel writes them; readString()!!
                // throws if the string slot was null, and a flag of 0 yields null without
                // consuming a double, e.g. flags 1 then 0 take a0 from the next double and leave
                // a1 null.
                return SensorDiscTemperatureCompensation(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble())
            }

            override fun newArray(size: Int): Array<SensorDiscTemperatureCompensation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding or reordering a coefficient needs the same change in createFromParcel, otherwise
     * later fields are read from the wrong offsets.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hardwareVersion)
        if (a0 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(a0)
        }
        if (a1 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(a1)
        }
        if (a2 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(a2)
        }
        if (a3 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(a3)
        }
        if (a4 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(a4)
        }
        if (a5 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(a5)
        }
    }
}
