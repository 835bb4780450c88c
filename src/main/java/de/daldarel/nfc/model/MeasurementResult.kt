/*
 * Models the result of an NFC scan of a sensor disc and builds it from raw NDEF messages.
 * fromNdefMessage takes the first record and lets fromNdefRecord parse its payload text in one of
 * four layouts. When there is no record, or no layout applies, the whole message is wrapped
 * instead. A disc reading can then be corrected for temperature with a polynomial whose
 * coefficients come from a Koin-resolved provider chosen by hardware version. logEvent maps each
 * result to an event name and a Bundle, which it passes to a callback supplied by the caller.
 */
package de.daldarel.nfc.model

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import de.daldarel.nfc.NfcPayload
import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.exceptions.NdefMessageLengthException
import de.daldarel.nfc.util.content
import de.daldarel.nfc.util.uid
import kotlin.experimental.xor
import kotlin.math.pow
import kotlinx.parcelize.Parcelize
import org.koin.java.KoinJavaComponent

/**
 * Resolved from the running Koin on each read, so Koin must be started before then.
 */
val sensorDiscTemperatureCompensationProvider: SensorDiscTemperatureCompensationProvider get() = KoinJavaComponent.get(
  SensorDiscTemperatureCompensationProvider::class.java,
)

// Carries over the previous failure's read response when the current failure has none.
fun MeasurementResult.keepLastReadResponseIfCurrentIsNull(
  measurementResult: MeasurementResult?,
): MeasurementResult =
  when {
    // Only a failure without a read response takes one over from a previous failure that has one.
    // Any other pairing, including a Success on either side or a null argument, returns the
    // receiver unchanged.
    this is MeasurementResult.Failure
      && lastReadResponse == null
      && measurementResult is MeasurementResult.Failure
      && measurementResult.lastReadResponse != null -> copy(lastReadResponse = measurementResult.lastReadResponse)
    else -> this
  }

/**
 * Root of all scan results; a when over it has to cover Failure, Success.NdefMessageWrapper and
 * Success.SensorDisc.
 */
sealed class MeasurementResult : Parcelable {
    @Parcelize
    data class Failure(
        val error: Error,
        val lastReadResponse: NfcPayload? = null
    ): MeasurementResult() {

        /**
         * Closed set of failure reasons; for a Failure, logEvent reports message under
         * error_message.
         */
        sealed class Error(
            open val message: String
        ) : Parcelable {
            /**
             * Catch-all reason that carries its own text and whether the tag was still connected.
             */
            @Parcelize
            data class Unknown(
                override val message: String,
                val isTagConnected: Boolean
            ): Error(message)

            /**
             * Reuses the exception object's text; orEmpty is needed because Throwable.message is
             * nullable.
             */
            @Parcelize
            object NdefMessageLength : Error(NdefMessageLengthException.message.orEmpty())

            @Parcelize
            object Security : Error("Security error")

            @Parcelize
            object TagLost : Error("Tag was lost")

            @Parcelize
            object Timeout : Error("Timeout")
        }
    }

    sealed class Success : MeasurementResult() {
        /**
         * fromNdefMessage returns this when the message has no records, or when its first record
         * fits none of the parsed layouts.
         */
        @Parcelize
        data class NdefMessageWrapper(
            val ndefMessage: NdefMessage
        ) : Success() {

            /**
             * Reads the first record only, and gives null when the message has no records.
             */
            fun firstRecordContent() = ndefMessage.records.firstOrNull()?.content()
        }

        /**
         * Decoded reading; calibrationDate is "-" for the xored layout. No parser in this file
         * sets hardwareVersion, so it keeps "legacy", and that value picks the compensation
         * coefficients.
         */
        @Parcelize
        data class SensorDisc(
            val voltage: NfcUnitValue.Voltage?,
            val temperature: NfcUnitValue.Temperature?,
            val calibrationDate: String?,
            val sensorDiscId: SensorDiscId,
            val hardwareVersion: HardwareVersion = HardwareVersion("legacy")
        ) : Success() {
            /**
             * Adds a fifth-degree polynomial in the measured temperature to the raw voltage. A
             * missing coefficient counts as zero, and the polynomial sum is cut to Int before it
             * is added. Example: voltage 1000, temperature 20, a0 = 5, a1 = 0.5 and the others
             * null give 5 + 10 = 15, so the result is 1015. Returns null when voltage or
             * temperature is missing.
             */
            fun temperatureCompensatedVoltage(): NfcUnitValue.Voltage? {
                val uncompensatedVoltage = voltage?.value
                val measuredTemperature = temperature?.value
                if (uncompensatedVoltage != null && measuredTemperature != null) {
                    // Coefficients are looked up by hardware version on every call and are not
                    // stored on the result.
                    val compensation = sensorDiscTemperatureCompensationProvider
                        .sensorDiscTemperatureCompensation(hardwareVersion)
                    val coefficient0 = compensation.a0
                    val coefficient1 = compensation.a1
                    val coefficient2 = compensation.a2
                    val coefficient3 = compensation.a3
                    val coefficient4 = compensation.a4
                    val coefficient5 = compensation.a5
                    return NfcUnitValue.Voltage(
                        uncompensatedVoltage +
                                ((coefficient0 ?: 0.0)    + // a0
                                 (coefficient1 ?: 0.0) * measuredTemperature +  // a1 * T
                                 (coefficient2 ?: 0.0) * measuredTemperature.pow(2) +  // a2 * T^2
                                 (coefficient3 ?: 0.0) * measuredTemperature.pow(3) +  // a3 * T^3
                                 (coefficient4 ?: 0.0) * measuredTemperature.pow(4) +  // a4 * T^4
                                 (coefficient5 ?: 0.0) * measuredTemperature.pow(5)).toInt() // a5 * T^5
                    )
                }
                return null
            }
        }
    }

    /**
     * Sends exactly one event per call through the callback: an event name plus a Bundle of
     * details.
     */
    @Suppress("unused")
    fun logEvent(logEvent: (String, Bundle) -> Unit) {
        when (this) {
            is Success.NdefMessageWrapper -> {
                // A wrapped message with a readable uid is reported as a disc failure, using its
                // first content string or a fallback text. Without a uid it is reported as a
                // general NFC error.
                val sensorDiscId = ndefMessage.uid()?.let(::SensorDiscId)
                if (sensorDiscId != null) {
                    val errorMessage = ndefMessage.content().firstOrNull() ?: "Scan succeeded, but reading content failed."
                    logError(sensorDiscId, errorMessage, logEvent)
                } else {
                    logNfcError("Scan succeeded, but reading uid failed.", logEvent)
                }
            }
            is Success.SensorDisc -> logSuccess(sensorDiscId, logEvent)
            is Failure -> logNfcError(error.message, logEvent)
        }
    }

    private fun logSuccess(sensorDiscId: SensorDiscId, logEvent: (String, Bundle) -> Unit) {
        logEvent("sensor_disc_measurement_success", bundleOf("sensor_disc_serial_number" to sensorDiscId.value))
    }

    private fun logError(sensorDiscId: SensorDiscId, error: String, logEvent: (String, Bundle) -> Unit) {
        logEvent(
            "sensor_disc_measurement_failure",
            bundleOf(
                "sensor_disc_serial_number" to sensorDiscId.value,
                "error_message" to error
            )
        )
    }

    /**
     * The only event without a serial number, used when no disc id is available.
     */
    private fun logNfcError(error: String, logEvent: (String, Bundle) -> Unit) {
        logEvent("sensor_disc_nfc_error", bundleOf("error_message" to error))
    }

    companion object {
        /**
         * Only the first record is parsed. A message without a readable uid still parses, under
         * the id "Unknown". When fromNdefRecord returns null the whole message is wrapped.
         * Exceptions from malformed number or index fields are not caught here and reach the
         * caller.
         */
        fun fromNdefMessage(
            ndefMessage: NdefMessage
        ): MeasurementResult = ndefMessage.records.firstOrNull()?.let { ndefRecord ->
            val uid = ndefMessage.uid()?.let(::SensorDiscId) ?: SensorDiscId("Unknown")

            fromNdefRecord(ndefRecord, uid)
        } ?: Success.NdefMessageWrapper(ndefMessage)

        private fun fromNdefRecord(
            ndefRecord: NdefRecord,
            sensorDiscId: SensorDiscId,
        ): MeasurementResult? {
            // Decodes the payload bytes with the default charset, trims them, then drops the first
            // three characters before the layout checks.
            val sequence = String(ndefRecord.payload).trim().drop(3)
            val result: MeasurementResult?
            if (";" in sequence) {
                // Text with ';' and "Unique Identifier=" is xored (case 1). Other ';' text is case
                // 3 if it matches regexRev3 and case 2 otherwise. Text without ';' but with CRLF
                // lines is case 4. Anything else gives null.
                result = if ("Unique Identifier=" in sequence) {
                    // Case 1: Xored sensor disc values -> compute and then parse
                    val responseBlocks = sequence.split(";")
                    // Null when the id has five characters or fewer, which makes case 1 give null.
                    val rawKey = sensorDiscId.extractUIDKey()
                    val xoredSensorDisc =
                        if (rawKey != null) {
                            // The rawKey and the first element of responseBlocks  are strings
                            // encoding hexadecimal numbers. We parse those string values as
                            // ByteArray objects here
                            val uidKey = responseBlocks[0].stringToBytes()
                            val key = rawKey.stringToBytes()

                            if (uidKey != null && key != null) {
                                // Now, we can make use of a symmetry of our "xor"
                                // for example, let u,k,v be bytes.
                                // By definition u "xor" k = v and consequently v "xor" k = u
                                // simultaneously
                                // As a result the following parses the numbers representing
                                // temperature and voltage properly
                                val decodedText = uidKey.myXor(key)
                                   .let { bytes -> String(bytes) }

                                // The decoded text needs at least four ';'-separated fields: index
                                // 2 is the voltage and index 3 the temperature. Fewer fields throw
                                // IndexOutOfBoundsException.
                                if (";" in decodedText) {
                                    val numberStrings = decodedText.split(";")
                                    val voltageString =
                                        numberStrings[2].trim()
                                    val temperatureString =
                                        numberStrings[3].trim()
                                    MeasurementResult.Success.SensorDisc(
                                        NfcUnitValue.Voltage(voltageString.toInt()),
                                        NfcUnitValue.Temperature(temperatureString.toDouble()),
                                        "-",
                                        sensorDiscId
                                    )
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }

                    xoredSensorDisc
                } else {
                    if (sequence.matches(regexRev3)) {
                        // Case 3: Non Xored sensor disc values

                        val numbers = sequence.split(";")
                        // Fields 2 to 7 are six signed six-digit voltages. Their average, cut to
                        // Int, becomes the voltage: +000100 and +000101 alternating average 100.5,
                        // giving 100. Field 8 is the temperature and field 9 the calibration date.
                        val voltages = numbers.subList(2, 8).map { it.trim().toInt() }
                        MeasurementResult.Success.SensorDisc(
                            NfcUnitValue.Voltage(voltages.average().toInt()),
                            NfcUnitValue.Temperature(numbers[8].toDouble()),
                            numbers[9],
                            sensorDiscId
                        )
                    } else {
                        // Case 2: Non Xored sensor disc values -> directly parse
                        val split = sequence.split(";")
                        val type = split[0]
                        if (type == "1") {
                            // Only type "1" is parsed. Field 1 gives a count n of data points to
                            // skip, so voltage, temperature and calibration date sit at n + 2, n +
                            // 3 and n + 4. Example: "1;2;a;b;1234;21.5;x" gives voltage 1234,
                            // temperature 21.5 and date x.
                            val numberOfDataPoints = split[1].toInt()
                            val voltageString = split[numberOfDataPoints + 2].trim()
                            MeasurementResult.Success.SensorDisc(
                                NfcUnitValue.Voltage(voltageString.toInt()),
                                NfcUnitValue.Temperature(split[numberOfDataPoints + 3].toDouble()),
                                split[numberOfDataPoints + 4],
                                sensorDiscId
                            )
                        } else {
                            // any other type is not a supported format
                            null
                        }
                    }
                }
            } else {
                // Case 4: returning text view that don't have xored response values
                result =
                    if ("\r\n" in sequence) {
                        val resultBlocks = sequence.split("\r\n")
                        // Keeps only digits and '-', so labels and units drop out; "U: -123 mV"
                        // becomes -123.
                        val voltage =
                            resultBlocks[1]
                                .filter { ch -> ch.isDigit() || ch == '-' }
                                .toInt()
                        // Keeps digits, ',' and '-', and turns the comma into a decimal point, so
                        // "T: 21,5 C" becomes 21.5.
                        val temperature =
                            resultBlocks[3]
                                .filter { ch -> ch.isDigit() || ch == ',' || ch == '-' }
                                .replace(',', '.')
                                .toDouble()
                        // Takes the text between the first and any second ':'; a line without ':'
                        // throws IndexOutOfBoundsException.
                        val calibrationDate = resultBlocks[4].split(":")[1]

                        MeasurementResult.Success.SensorDisc(
                            NfcUnitValue.Voltage(voltage),
                            NfcUnitValue.Temperature(temperature),
                            calibrationDate,
                            sensorDiscId
                        )
                    } else {
                        null
                    }
            }

            return result
        }

        /**
         * Builds a hex key from the id's last five characters in reverse order, two uppercase hex
         * digits per encoded byte. An id ending in "12345" reverses to "54321" and becomes
         * "3534333231".
         */
        private fun SensorDiscId.extractUIDKey(): String? {
            return if (value.length > 5) {
                value.substring(value.length - 5)
                    .reversed()
                    .toByteArray()
                    .joinToString("") { String.format("%02X", it) }
                    .replace(":", "")
            } else {
                null
            }
        }

        /**
         * Reads two hex digits per byte, so "0A1F" becomes 0x0A, 0x1F. An odd length or any pair
         * that is not hex returns null instead of throwing.
         */
        private fun String.stringToBytes(): ByteArray? {
            val len = length
            if ((len and 1) != 0) {
                return null
            }
            val data = ByteArray(len / 2)
            var i = 0
            var j = 0
            while (i < data.size) {
                val byte = substring(j, j + 2).toIntOrNull(16)?.toByte() ?: return null
                data[i] = byte
                i++
                j += 2
            }
            return data
        }

        /**
         * Must match the whole text: two single digits, six signed six-digit values, four digits
         * plus any one character plus one digit, then four digits and two groups of '-' with two
         * digits.
         */
        private val regexRev3 = Regex("\\d;\\d;(?:[+|\\-]\\d{6};){6}\\d{4}.\\d;\\d{4}(?:-\\d{2}){2}")

        /**
         * Each output byte is the input byte xored with the uid byte and the fixed key byte at the
         * same index; both indices wrap around their array lengths. Since xor undoes itself,
         * running the result through the same uid and key gives back the input. An empty receiver
         * returns an empty array.
         */
        private fun ByteArray.myXor(uid: ByteArray): ByteArray {
            return if (isNotEmpty()) {
                ByteArray(size) { i ->
                    (get(i) xor (uid[i % uid.size] xor key[i % key.size])).toByte()
                }
            } else {
                byteArrayOf()
            }
        }

        /**
         * Fixed bytes mixed into every myXor call; the !! holds because the literal has even
         * length and only hex digits.
         */
        private val key = "A597122FEDD52444"
            .stringToBytes()!!
    }
}
