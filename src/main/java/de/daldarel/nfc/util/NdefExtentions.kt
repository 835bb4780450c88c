/*
 * Pulls a sensor disc identifier out of NDEF payloads and turns messages or records into strings.
 * The second record is matched against the UID= regex, and the first record is searched for the
 * text between "Unique Identifier=" and the next ";". Each match is wrapped in SensorDiscId and
 * its value returned.
 */
package de.daldarel.nfc.util

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.model.MeasurementResult
import java.util.regex.Pattern

const val UniqueIdentifierString = "Unique Identifier="
/**
 * Group 1 accepts only digits and uppercase A–Z, so lowercase letters end the match early.
 */
const val uidRegex = "UID=([\\dA-Z]*)"
val uidPattern = Pattern.compile(uidRegex, Pattern.MULTILINE)

private fun String.uid(): String? {
  val matcher = uidPattern.matcher(this)
  return if (matcher.find() && matcher.groupCount() > 0) {
    matcher.group(1)?.let { SensorDiscId(it).value }
  } else {
    null
  }
}

private fun String.uniqueIdentifier(): String? {
    return if (contains(UniqueIdentifierString)) {
        // Without a ";" substringBefore returns the whole remainder, so the identifier runs to the
        // payload end.
        SensorDiscId(substringAfter(UniqueIdentifierString).substringBefore(";")).value
    } else {
      null
    }
}

// Prefers the UID from the second record, falling back to the unique identifier in the first record.
fun NdefMessage.uid(): String? {
  val sparkFunFullReadout = records.getOrNull(1)?.payload?.let { String(it).uid() }
  if (sparkFunFullReadout != null) return sparkFunFullReadout

  return records.getOrNull(0)?.payload?.let { String(it).uniqueIdentifier() }
}

fun NdefMessage.toMeasurementResult() = MeasurementResult.fromNdefMessage(this)

fun NdefMessage.content() = records.map { it.content() }

/**
 * Kotlin's String(ByteArray) decodes as UTF-8; no prefix bytes are stripped.
 */
fun NdefRecord.content() = String(payload)
