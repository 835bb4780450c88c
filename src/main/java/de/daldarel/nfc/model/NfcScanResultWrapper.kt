/*
 * Models the outcome of one NFC tag scan as either a read NDEF message or a typed failure, and
 * converts that outcome into a MeasurementResult. Every case carries the scanned Tag. Each
 * concrete case is a Parcelize data class, so any outcome can travel as a Parcelable. The
 * conversion hands successful reads to the NdefMessage extension and maps each error subtype to a
 * fixed Failure reason.
 */
package de.daldarel.nfc.model

import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.TagLostException
import android.os.Parcelable
import de.daldarel.nfc.exceptions.NdefMessageLengthException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.parcelize.Parcelize
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.NdefMessageLength
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.Security
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.TagLost
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.Timeout
import de.daldarel.nfc.model.MeasurementResult.Failure.Error.Unknown
import de.daldarel.nfc.util.toMeasurementResult

/**
 * Sealed, so the when in toMeasurementResult needs no else branch, and any new subclass forces a
 * matching branch there.
 */
sealed class NfcScanResultWrapper(open val tag: Tag) : Parcelable {
    /**
     * Parcelize sits on each concrete class, since the sealed parents only declare Parcelable.
     */
    @Parcelize
    data class Success(override val tag: Tag, val ndefMessage: NdefMessage) :
        NfcScanResultWrapper(tag)

    /**
     * Each subclass overrides exception with a narrower type, so the error kind can be read from
     * the wrapper type alone.
     */
    sealed class Error(override val tag: Tag, open val exception: Exception) :
        NfcScanResultWrapper(tag) {

        /**
         * The content of the tag is too long, or the tag does not have enough capacity to store the data.
         */
        @Parcelize
        data class NdefMessageLengthError(
            override val tag: Tag,
            override val exception: NdefMessageLengthException
        ) :
            Error(tag, exception)

        /**
         * The tag is no longer in the scanner
         */
        @Parcelize
        data class TagLostError(
            override val tag: Tag,
            override val exception: TagLostException
        ) :
            Error(tag, exception)

        /**
         * The NFC operation timed out
         */
        @Parcelize
        data class TimeoutError(
            override val tag: Tag,
            override val exception: TimeoutCancellationException
        ) :
            Error(tag, exception)

        /**
         * The app is missing a required Permission to use NFC.
         */
        @Parcelize
        data class SecurityError(
            override val tag: Tag,
            override val exception: SecurityException
        ) :
            Error(tag, exception)

        /**
         * Any other exception; [isTagConnected] tells whether the tag was still connected.
         */
        @Parcelize
        data class UnknownError(
            override val tag: Tag,
            override val exception: Exception,
            val isTagConnected: Boolean
        ) : Error(tag, exception)
    }
}

/**
 * Success defers to the message parser, while the error branches keep only the error category and
 * drop the tag and exception.
 */
fun NfcScanResultWrapper.toMeasurementResult(): MeasurementResult {
    return when (this) {
        is NfcScanResultWrapper.Success -> {
            this.ndefMessage.toMeasurementResult()
        }

        is NfcScanResultWrapper.Error.SecurityError -> {
            // Only the category survives here, so the SecurityException itself is not passed on.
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
            // An exception created without a message yields the text "Unknown error" instead of
            // null.
            val errorDetails = this.exception.message ?: "Unknown error"

            // Passed through so consumers can tell whether the tag was still connected when the
            // failure happened.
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
