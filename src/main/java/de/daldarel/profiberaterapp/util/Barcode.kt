/*
 * An app-side barcode value that can travel inside a Parcel, plus converters from the Play
 * Services Vision and ML Kit barcode types and checks on the raw value. writeToParcel writes the
 * raw string, the display string and the format code, in that order. The parcel constructor reads
 * them back in that same order. A code that matches no format is read back as FORMAT_UNKNOWN. The
 * BarcodeFormats helpers split a list of formats into its first code and an array of the remaining
 * codes.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.vision.barcode.Barcode as GmsBarcode
import com.google.mlkit.vision.barcode.common.Barcode as MlkitBarcode
import de.daldarel.profiberaterapp.util.Barcode.BarcodeFormat

data class Barcode(
        val rawValue: RawValue,
        val displayValue: DisplayValue,
        val format: BarcodeFormat
    ): Parcelable {

    /**
     * Naming the companion CREATOR makes it appear as the static CREATOR field that Android looks
     * up when it unparcels a Barcode.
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
                // This is a linear scan over the entries; any code that is not listed, e.g.
                // 0x2000, yields FORMAT_UNKNOWN instead of throwing.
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
        // The write order must match the reading order of the parcel constructor: raw value,
        // display value, then the format code.
        parcel.writeString( this.rawValue.value )
        parcel.writeString( this.displayValue.value )
        parcel.writeInt( this.format.code )
    }
}

/**
 * matches() requires the whole string to match, so exactly 13 digits and nothing else pass.
 */
val ean13Regex = Regex("\\d{13}")
/**
 * Group 1 captures the 5 or 6 digits that follow "/p/" anywhere in the value.
 */
val articleNumberPrefixRegex = Regex("/p/(\\d{5,6})")

fun RawValue.isEan13(): Boolean {
    if (!ean13Regex.matches(value)) {
        return false
    }
    val digits = value.map { it.toString().toInt() }.toMutableList()
    // The check digit at index 12 is removed, leaving the 12 data digits for the weighted sum.
    val checkNumber = digits.removeAt(12)
    // EAN-13 checksum: every second digit is weighted by 3
    var sum = 0
    // The weights alternate 1, 3, 1, 3 and so on, starting with the first digit.
    var weight = 1
    for (digit in digits) {
        sum += weight * digit
        weight = when (weight) {
            1 -> 3
            else -> 1
        }
    }
    // For 4006381333931 the weighted sum is 89, so (10 - 9) % 10 = 1, which matches the final
    // digit; the outer % 10 turns a result of 10 into 0 when the sum is a multiple of ten.
    val difference = (10 - sum % 10) % 10
    return difference == checkNumber
}

/**
 * Group 1 is mandatory in the pattern, so this is true exactly when the pattern matches somewhere
 * in the value.
 */
fun RawValue.isArticleNumberFromUrl(): Boolean =
    articleNumberPrefixRegex.find(value)?.groupValues?.getOrNull(1) != null

/**
 * A plain substring check, so the host may appear anywhere in the value.
 */
fun RawValue.isQRUrl(): Boolean = value.contains("qr.vendor.example")

/**
 * A null receiver falls back to FORMAT_ALL_FORMATS, giving code 0.
 */
internal fun BarcodeFormats?.firstCode(): Int =
    (this?.barcodeFormats?.first() ?: BarcodeFormat.FORMAT_ALL_FORMATS).code

/**
 * A null receiver or a single-element list gives an empty array; [FORMAT_QR_CODE, FORMAT_EAN_13]
 * gives [0x0020].
 */
internal fun BarcodeFormats?.othersCodes(): IntArray =
    this?.barcodeFormats?.let {
        if (it.isEmpty()) {
            listOf()
        } else {
            it.drop(1)
        }.map { it.code }
    }?.toIntArray() ?: intArrayOf()

/**
 * The Vision format int goes through byCode, so unrecognised formats become FORMAT_UNKNOWN.
 */
internal fun GmsBarcode.toBarcode() = Barcode(
    RawValue(rawValue),
    DisplayValue(displayValue),
    BarcodeFormat.byCode(format)
)

internal fun MlkitBarcode.asBarcode(): Barcode? {
    // The nullable ML Kit properties are copied into locals so the null check below can smart-cast
    // them; if either is missing, no Barcode is produced.
    val rawValue = rawValue
    val displayValue = displayValue
    return if (rawValue != null && displayValue != null) {
        Barcode(
            RawValue(rawValue),
            DisplayValue(displayValue),
            BarcodeFormat.byCode(format)
        )
    } else {
        null
    }
}
