package de.daldarel.profiberaterapp.util.formatter

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * "0.#" keeps at most one fraction digit, so 3.0 gives "3" and 1.5 with Locale.GERMAN gives "1,5".
 */
fun Float.toLocalizedDecimal(locale: Locale) = DecimalFormat("0.#", DecimalFormatSymbols.getInstance(locale)).format(this)

fun Double.toLocalizedDecimal(locale: Locale) = DecimalFormat("0.#", DecimalFormatSymbols.getInstance(locale)).format(this)
