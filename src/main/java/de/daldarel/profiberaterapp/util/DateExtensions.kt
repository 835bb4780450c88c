/*
 * Converts between Date values and display or wire strings. Each pattern has one shared
 * SimpleDateFormat, built once with the default locale and time zone when this file's top-level
 * state is first used. Format helpers go from Date to String. Parse helpers go from String to Date
 * and throw ParseException on unreadable input, except the try-based variant, which yields null. A
 * Compose preview renders each Date-formatting helper once.
 */
package de.daldarel.profiberaterapp.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private val dayMonthYear = SimpleDateFormat("dd.MM.yyyy")
private val shortMonthYearFormatter = SimpleDateFormat("MMM.yyyy")
private val dayShortMonthFormatter = SimpleDateFormat("dd. MMM")
/**
 * LLL is the stand-alone short month name, unlike the in-context MMM of dayShortMonthFormatter;
 * the symbols are pinned to the default locale read at load.
 */
private val timeDayShortMonthFormatter = SimpleDateFormat("HH:mm:ss - dd. LLL").apply {
    this.dateFormatSymbols = DateFormatSymbols(Locale.getDefault())
}
/**
 * A single y prints the full year rather than two digits.
 */
private val timeDayShortMonthYearFormatter = SimpleDateFormat("HH:mm:ss - dd. LLL y")
private val dayShortMonthYearFormatter = SimpleDateFormat("dd. LLL y")
private val timeHourMinuteFormatter = SimpleDateFormat("HH:mm")
/**
 * There is no zone in the pattern, so text is read and written as device-local wall time.
 */
private val simpleShortDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
private val simpleShortDateFormat = SimpleDateFormat("dd.MM.yyyy")
private val simpleReverseShortDateFormat = SimpleDateFormat("yyyy-MM-dd")
/**
 * 'Z' is a quoted literal, so no offset is written or read; times are formatted and parsed in UTC
 * to match the 'Z' suffix.
 */
private val simpleZDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
    timeZone = TimeZone.getTimeZone("UTC")
}
private val humanReadableShortDateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")

/**
 * Builds a fresh formatter on each call, so the locale can change per call, unlike the shared
 * formatters that are fixed at load.
 */
private fun Date.localizedFormatter(pattern: String, locale: Locale = Locale.getDefault()): String {
    return SimpleDateFormat(pattern, locale).format(this)
}

fun Date.localizedLongDateShortTime(locale: Locale = Locale.getDefault()) =
    localizedFormatter("dd. MMM yyyy, HH:mm", locale)

fun Date.dayMonthYear() = dayMonthYear.format(this)
fun Date.shortMonthYear() = shortMonthYearFormatter.format(this)

fun Date.dayShortMonth() = dayShortMonthFormatter.format(this)
fun Date.timeDayShortMonth() = timeDayShortMonthFormatter.format(this)

fun Date.timeDayShortMonthYear() = timeDayShortMonthYearFormatter.format(this)
fun Date.dayShortMonthYear() = dayShortMonthYearFormatter.format(this)

fun Date.timeHourMinute(): String = timeHourMinuteFormatter.format(this)

/**
 * The Long is taken as milliseconds since the epoch.
 */
fun Long.humanReadableShortDateTime() = Date(this).humanReadableShortDateTime()
fun Date.humanReadableShortDateTime(): String = humanReadableShortDateTimeFormat.format(this)
fun Date.toZDateString(): String = simpleZDateFormat.format(this)
/**
 * Input must carry the literal Z; an offset such as +02:00 in its place throws ParseException.
 */
fun String.toZDateDate(): Date = simpleZDateFormat.parse(this) ?: Date()

fun Date.toShortDateTimeString(): String = simpleShortDateTimeFormat.format(this)
/**
 * Parsed as device-local time, so the same string gives different instants on devices in different
 * zones.
 */
fun String.toShortDateTimeDate(): Date = simpleShortDateTimeFormat.parse(this) ?: Date()

fun Date.toShortDateString(): String = simpleShortDateFormat.format(this)
fun String.toShortDateDate(): Date = simpleShortDateFormat.parse(this) ?: Date()

fun Date.toReverseShortDateString() = simpleReverseShortDateFormat.format(this)
fun String.toReverseShortDateDate(): Date = simpleReverseShortDateFormat.parse(this) ?: Date()

// Returns null instead of throwing when the string is not a valid yyyy-MM-dd date
fun String.toSaveReverseShortDateDate(): Date? = try {
    // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of failing:
    // month 13 becomes January of the next year. Trailing text is ignored, so only input that
    // doesn't start with a parsable date gives null.
    toReverseShortDateDate()
}catch (e: ParseException){
    null
}

@Preview(showBackground = true)
@Composable
fun ExampleDatesPreview() {
    // Uses the current time, so the output changes with every preview render.
    val calendar = Calendar.getInstance()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(calendar.time.localizedLongDateShortTime())
        Text(calendar.time.dayMonthYear())
        Text(calendar.time.shortMonthYear())
        Text(calendar.time.dayShortMonth())
        Text(calendar.time.timeDayShortMonth())
        Text(calendar.time.timeDayShortMonthYear())
        Text(calendar.time.dayShortMonthYear())
        Text(calendar.time.timeHourMinute())
        Text(calendar.time.humanReadableShortDateTime())
        Text(calendar.time.toZDateString())
        Text(calendar.time.toShortDateTimeString())
        Text(calendar.time.toShortDateString())
        Text(calendar.time.toReverseShortDateString())
    }
}
