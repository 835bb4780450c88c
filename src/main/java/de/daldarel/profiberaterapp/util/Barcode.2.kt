package de.daldarel.profiberaterapp.util

import com.google.android.gms.vision.barcode.Barcode as GmsBarcode
import com.google.mlkit.vision.barcode.common.Barcode as MlkitBarcode
import de.daldarel.profiberaterapp.util.Barcode.BarcodeFormat

val ean13Regex = Regex("\\d{13}")
val articleNumberPrefixRegex = Regex("/p/(\\d{5,6})")

/**
 * Returns true only for exactly 13 digits whose last digit matches the checksum of the first
 * twelve.
 */
fun RawValue.isEan13(): Boolean {
    if (!ean13Regex.matches(value)) {
        return false
    }
    val digits = value.map { it.toString().toInt() }.toMutableList()
    val checkNumber = digits.removeAt(12)
    // EAN-13 checksum: every second digit is weighted by 3
    var sum = 0
    var weight = 1
    for (digit in digits) {
        sum += weight * digit
        weight = when (weight) {
            1 -> 3
            else -> 1
        }
    }
    // The outer modulo maps a sum divisible by 10 to 0, not 10. For example, 400638133393 sums to
    // 89, so the check digit is 1.
    val difference = (10 - sum % 10) % 10
    return difference == checkNumber
}

fun RawValue.isArticleNumberFromUrl(): Boolean =
    articleNumberPrefixRegex.find(value)?.groupValues?.getOrNull(1) != null

fun RawValue.isQRUrl(): Boolean = value.contains("qr.vendor.example")

/**
 * Null formats fall back to all formats. Only the first format is used here; othersCodes supplies
 * the rest.
 */
internal fun BarcodeFormats?.firstCode(): Int =
    (this?.barcodeFormats?.first() ?: BarcodeFormat.FORMAT_ALL_FORMATS).code

/**
 * Returns every format after the first, so the two functions together cover the whole list. Null
 * or empty formats give an empty array.
 */
internal fun BarcodeFormats?.othersCodes(): IntArray =
    this?.barcodeFormats?.let {
        if (it.isEmpty()) {
            listOf()
        } else {
            it.drop(1)
        }.map { it.code }
    }?.toIntArray() ?: intArrayOf()

internal fun GmsBarcode.toBarcode() = Barcode(
    RawValue(rawValue),
    DisplayValue(displayValue),
    BarcodeFormat.byCode(format)
)

/**
 * Returns null unless both the raw and the display value are present.
 */
internal fun MlkitBarcode.asBarcode(): Barcode? {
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
