/*
 * Holds one cartridge option with its article data, volumes, amount, drill holes per cartridge,
 * accessory list and a selection flag, and parcels it by hand. writeToParcel writes the fields in
 * a fixed order, with the accessories behind a count. CREATOR.createFromParcel reads them back in
 * exactly that order, so any field added to or moved in one must be mirrored in the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MortarFixComputeCartridge(
    val existsInPoc: Boolean,
    val articleNumber: ArticleNumber,
    val mortarName: String,
    val articleName: String,
    val pictureUrl: String?,
    val marketingClaim: String?,
    val cartridgeVolumeML: Int,
    val cartridgeScaleUnits: Int,
    val totalVolumeML: Int,
    val totalVolumeScaleUnits: Int,
    val amount: Int,
    val drillHolesPerCartridge: Double,
    val accessories: List<MortarFixComputeCartridgeAccessory>,

    val isSelected: Boolean = false,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as ints, 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (existsInPoc) 1 else 0)
        // ArticleNumber writes its fields inline with no null marker, so the reader calls its
        // creator directly at this same position.
        articleNumber.writeToParcel(parcel, flags)
        parcel.writeString(mortarName)
        parcel.writeString(articleName)
        // pictureUrl and marketingClaim may be null; writeString accepts null, and readString
        // returns it, while the two names are read with !! because they are never null.
        parcel.writeString(pictureUrl)
        parcel.writeString(marketingClaim)
        parcel.writeInt(cartridgeVolumeML)
        parcel.writeInt(cartridgeScaleUnits)
        parcel.writeInt(totalVolumeML)
        parcel.writeInt(totalVolumeScaleUnits)
        parcel.writeInt(amount)
        parcel.writeDouble(drillHolesPerCartridge)
        // The count goes first so the reader knows how many accessories follow; two accessories
        // write 2, then each accessory's own fields.
        parcel.writeInt(accessories.size)
        accessories.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MortarFixComputeCartridge> {
        override fun createFromParcel(parcel: Parcel): MortarFixComputeCartridge {
            // Kotlin evaluates constructor arguments left to right, which keeps the reads in the
            // order they were written.
            return MortarFixComputeCartridge(
                parcel.readInt() != 0,
                parcelableCreator<ArticleNumber>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                sequence<MortarFixComputeCartridgeAccessory> {
                    // toList drains the sequence at once, so all accessories are read before the
                    // final isSelected int.
                    repeat(parcel.readInt()) {
                        yield(MortarFixComputeCartridgeAccessory.CREATOR.createFromParcel(parcel))
                    }
                }.toList(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MortarFixComputeCartridge?> {
            return arrayOfNulls(size)
        }
    }
}
