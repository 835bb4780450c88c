package de.daldarel.profiberaterapp.util

import android.os.Parcel
import android.os.Parcelable

data class Barcode(
        val rawValue: RawValue,
        val displayValue: DisplayValue,
        val format: BarcodeFormat
    ): Parcelable {

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Barcode> {
        override fun createFromParcel(parcel: Parcel): Barcode {
            return Barcode(parcel)
        }

        override fun newArray(size: Int): Array<Barcode?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Format of the Barcode
     */
    enum class BarcodeFormat(val code: Int) {

        /**
         * Not a real format; byCode returns it for any code without an exact match.
         */
        FORMAT_UNKNOWN(-1),

        FORMAT_ALL_FORMATS(0),

        FORMAT_CODE_128(0x0001),

        FORMAT_CODE_39(0x0002),

        FORMAT_CODE_93(0x0004),

        FORMAT_CODABAR(0x0008),

        FORMAT_DATA_MATRIX(0x0010),

        FORMAT_EAN_13(0x0020),

        FORMAT_EAN_8(0x0040),

        FORMAT_ITF(0x0080),

        FORMAT_QR_CODE(0x0100),

        FORMAT_UPC_A(0x0200),

        FORMAT_UPC_E(0x0400),

        FORMAT_PDF417(0x0800),

        FORMAT_AZTEC(0x1000);

        companion object {
            fun byCode( code: Int): BarcodeFormat {
                // Codes are single bits, so a combined mask such as 0x0003 matches nothing and
                // yields FORMAT_UNKNOWN rather than throwing.
                return values().firstOrNull { it.code == code } ?: FORMAT_UNKNOWN
            }
        }
    }

    /**
     * Constructor to use when re-constructing object from a parcel
     * @param parcel a parcel from which to read this object
     */
    constructor( parcel: Parcel ): this(
            RawValue(parcel.readString() ?: ""),
            DisplayValue( parcel.readString() ?: "" ),
            BarcodeFormat.byCode( parcel.readInt() )
    )

    /** No special parcel contents.  */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel
     * @param parcel The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [Parcelable.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order must match the parcel constructor: raw value, display value, then format code;
        // null strings read back as empty.
        parcel.writeString( this.rawValue.value )
        parcel.writeString( this.displayValue.value )
        parcel.writeInt( this.format.code )
    }
}
