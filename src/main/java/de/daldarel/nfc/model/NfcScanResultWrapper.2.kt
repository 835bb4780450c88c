package de.daldarel.nfc.model

import de.daldarel.nfc.model.MeasurementResult.Failure.Error.NdefMessageLength
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.Security
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.TagLost
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.Timeout
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.Unknown
import de.daldarel.nfc.util.toMeasurementResult

/**
 * The when has no else branch, so adding a new wrapper case stops compiling until it is mapped
 * here.
 */
fun NfcScanResultWrapper.toMeasurementResult(): MeasurementResult {
    return when (this) {
        is NfcScanResultWrapper.Success -> {
            this.ndefMessage.toMeasurementResult()
        }

        is NfcScanResultWrapper.Error.SecurityError -> {
            MeasurementResult.Failure(Security)
        }

        is NfcScanResultWrapper.Error.TagLostError -> {
            MeasurementResult.Failure(TagLost)
        }

        is NfcScanResultWrapper.Error.TimeoutError -> {
            MeasurementResult.Failure(Timeout)
        }

        is NfcScanResultWrapper.Error.NdefMessageLengthError -> {
            MeasurementResult.Failure(NdefMessageLength)
        }

        is NfcScanResultWrapper.Error.UnknownError -> {
            // The exception message can be null, so a fixed fallback keeps the failure detail
            // non-null.
            val errorDetails = this.exception.message ?: "Unknown error"

            // Unknown failures also carry whether the tag was still connected when the error
            // occurred.
            val isTagConnected = this.isTagConnected

            MeasurementResult.Failure(
                Unknown(
                    errorDetails,
                    isTagConnected
                )
            )
        }
    }
}
