package de.daldarel.nfc.model

fun NfcUnitValue.format(digits : Int = 1) = when(this) {
    is NfcUnitValue.Voltage -> "$value${unit.value}"
    is NfcUnitValue.Temperature -> "${value.format(digits)}${unit.value}"
    is NfcUnitValue.Force -> "${value.format(digits)}${unit.value}"
    is NfcUnitValue.TorqueInt -> "$value${unit.value}"
    is NfcUnitValue.Lenght -> "${value.format(digits)}${unit.value}"
    is NfcUnitValue.Percent -> "${value.format(digits)}${unit.value}"
}

fun Double.format(digits: Int): String {
    // Digits 0 skips trimming, which would turn "10" into "1". With a comma separator, 2.50 at two
    // digits becomes "2,5" and 3.00 becomes "3".
    return "%.${digits}f".format(this).let { if(digits != 0) it.trimEnd('0').trimEnd(',') else it }
}

fun Float.format(digits: Int, trim: (String) -> String = { it.trimEnd('0') }): String {
    return "%.${digits}f".format(this).let { if(digits != 0) trim(it).trimEnd(',') else it }
}
