/*
 * Carries two per-drill-hole volume figures and a list of cartridges through a Parcel.
 * writeToParcel writes the two ints, then the cartridge count, then each cartridge's own fields
 * inline. The creator must read them back in exactly that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

data class AdviserCompute(
    val volumePerDrillHoleML: Int,
    val volumePerDrillHoleScaleUnits: Int,
    val cartridges: List<MortarFixComputeCartridge>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(volumePerDrillHoleML)
        dest.writeInt(volumePerDrillHoleScaleUnits)
        dest.writeInt(cartridges.size)
        // Each cartridge is written directly, without its class name, so reading must use
        // MortarFixComputeCartridge.CREATOR rather than readParcelable.
        cartridges.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdviserCompute> {
            override fun createFromParcel(source: Parcel): AdviserCompute {
                return AdviserCompute(
                    source.readInt(),
                    source.readInt(),
                    source.readInt().let { count ->
                        mutableListOf<MortarFixComputeCartridge>().let {
                            // The count read first decides how many cartridges are rebuilt, so a
                            // count of 0 yields an empty list.
                            repeat(count) { _ -> it.add(MortarFixComputeCartridge.CREATOR.createFromParcel(source)) }
                            it
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<AdviserCompute?> {
                return arrayOfNulls(size)
            }
        }
    }
}
