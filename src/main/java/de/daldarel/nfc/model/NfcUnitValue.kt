/*
 * Holds parcelable measurement values, each pairing a number with a unit, and renders them as
 * text. NfcUnitValue.format picks a rendering per subtype, sending Double values through
 * Double.format, which rounds and strips trailing zeros.
 */
package de.daldarel.nfc.model

import android.os.Parcelable
import de.daldarel.nfc.model.NfcUnits.NfcUnit
import kotlinx.parcelize.Parcelize

sealed class NfcUnitValue : Parcelable {
    @Parcelize
    data class Percent(
        val value: Double,
        val unit: NfcUnit.Percent,
    ) : NfcUnitValue()

    @Parcelize
    data class Force(
        val value: Double,
        val unit: NfcUnit.Force,
    ) : NfcUnitValue()

    @Parcelize
    data class Temperature(
        val value: Double,
        val unit: NfcUnit.Temperature = NfcUnit.Temperature("\u00b0C"),
    ) : NfcUnitValue()

    @Parcelize
    data class Voltage(
        val value: Int,
        val unit: NfcUnit.Voltage = NfcUnit.Voltage("\u00b5VV"),
    ) : NfcUnitValue()

    @Parcelize
    data class TorqueInt(
        val value: Int,
        val unit: NfcUnit.Force,
    ) : NfcUnitValue()

    @Parcelize
    data class Lenght(
        val value: Double,
        val unit: NfcUnit.Length,
    ) : NfcUnitValue()
}

/**
 * Int subtypes ignore digits and print their value as is.
 */
fun NfcUnitValue.format(digits : Int = 1) = when(this) {
    is NfcUnitValue.Voltage -> "$value${unit.value}"
    is NfcUnitValue.Temperature -> "${value.format(digits)}${unit.value}"
    is NfcUnitValue.Force -> "${value.format(digits)}${unit.value}"
    is NfcUnitValue.TorqueInt -> "$value${unit.value}"
    is NfcUnitValue.Lenght -> "${value.format(digits)}${unit.value}"
    is NfcUnitValue.Percent -> "${value.format(digits)}${unit.value}"
}

fun Double.format(digits: Int): String {
    // The default locale may give a comma separator, so both ',' and '.' are trimmed. Trimming is
    // skipped for digits 0, where "10" would become "1"; with digits 2, 3.0 gives "3.00", then
    // "3." and finally "3".
    return "%.${digits}f".format(this).let { if(digits != 0) it.trimEnd('0').trimEnd(',', '.') else it }
}

fun Float.format(digits: Int, trim: (String) -> String = { it.trimEnd('0') }): String {
    // The trim lambda replaces the default zero stripping; afterwards only a trailing comma is
    // removed.
    return "%.${digits}f".format(this).let { if(digits != 0) trim(it).trimEnd(',') else it }
}
