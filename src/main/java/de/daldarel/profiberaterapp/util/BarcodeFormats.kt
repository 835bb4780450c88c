/*
 * A Parcelable list of barcode formats, which defaults to FORMAT_ALL_FORMATS when none is given.
 * writeToParcel writes the count and then each enum name, and CREATOR reads the count and then
 * that many names back through valueOf. Storing names rather than codes means each name must still
 * exist in BarcodeFormat when the parcel is read.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.util.Barcode.BarcodeFormat

class BarcodeFormats(
        val barcodeFormats: List<BarcodeFormat> = listOf( BarcodeFormat.FORMAT_ALL_FORMATS )
    ) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BarcodeFormats> {
        override fun createFromParcel(parcel: Parcel): BarcodeFormats {
            val stringsFormats = mutableListOf<BarcodeFormat>()
            val size = parcel.readInt()

            repeat(size) {
                // valueOf throws IllegalArgumentException for a name that is not in BarcodeFormat.
                stringsFormats.add( BarcodeFormat.valueOf( parcel.readString()!! ) )
            }

            return BarcodeFormats(stringsFormats)
        }

        override fun newArray(size: Int): Array<BarcodeFormats?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Called with no arguments, this gives the same default as the primary constructor;
     * BarcodeFormats(FORMAT_QR_CODE) gives a one-element list.
     */
    constructor( vararg barcodeFormats: BarcodeFormat )
            : this( if( barcodeFormats.isEmpty() ) listOf( BarcodeFormat.FORMAT_ALL_FORMATS )
            else barcodeFormats.toList() )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt( barcodeFormats.size )
        barcodeFormats.forEach {
            dest.writeString(it.name)
        }
    }
}
