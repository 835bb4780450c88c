/*
 * Holds one accessory of a cartridge, with an optional article number and a type, and parcels it
 * by hand in the same field order that createFromParcel reads back.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MortarFixComputeCartridgeAccessory(
    val existsInPoc: Boolean,
    val articleNumber: ArticleNumber?,
    val name: String,
    val pictureUrl: String?,
    val marketingClaim: String?,
    val type: MortarFixAccessoryType,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (existsInPoc) 1 else 0)
        // Because the article number is nullable, a 0 or 1 flag comes first, and the reader checks
        // it before calling the ArticleNumber creator.
        if (articleNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            articleNumber.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        parcel.writeString(pictureUrl)
        parcel.writeString(marketingClaim)
        // The enum is stored by its constant name; valueOf throws IllegalArgumentException if the
        // name read matches no constant.
        parcel.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<MortarFixComputeCartridgeAccessory> {
        /**
         * Name is read with !! because it is never null, while pictureUrl and marketingClaim may
         * come back null.
         */
        override fun createFromParcel(parcel: Parcel) = MortarFixComputeCartridgeAccessory(
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcelableCreator<ArticleNumber>().createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            MortarFixAccessoryType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<MortarFixComputeCartridgeAccessory?> {
            return arrayOfNulls(size)
        }
    }
}
