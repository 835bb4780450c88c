/*
 * Reads NDEF content from a scanned NFC tag and wraps the outcome in an NfcScanResultWrapper.
 * Tag.readContent chooses a path from the tag's technology list. Both the Ndef and NfcV paths run
 * inside establishConnectionAndHandleException, which connects if needed, closes the technology
 * through use, and turns thrown exceptions into typed error results. On NfcV tags the message
 * length is read first, then the message is read in multi-block chunks sized from
 * maxTransceiveLength, so the size and block-count helpers must stay consistent with each other.
 */
package de.daldarel.nfc.util

import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.Ndef
import android.nfc.tech.NfcV
import android.nfc.tech.TagTechnology

import de.daldarel.nfc.toHex
import de.daldarel.nfc.toInt
import de.daldarel.nfc.exceptions.NdefMessageLengthException
import de.daldarel.nfc.model.NfcScanResultWrapper
import de.pelnora.common.util.DebugLog

import java.io.IOException

import kotlinx.coroutines.TimeoutCancellationException

fun Tag.readContent(): NfcScanResultWrapper {
    return when {
        // Ndef is checked before NfcV, so a tag listing both technologies is read through Ndef.
        techList.contains(Ndef::class.java.name) -> Ndef.get(this).readContent()
        techList.contains(NfcV::class.java.name) -> NfcV.get(this).readContent()
        else -> NfcScanResultWrapper.Error.UnknownError(this, Exception("Tech not found or not implemented."), false)
    }
}

fun Ndef.readContent(): NfcScanResultWrapper {
    return establishConnectionAndHandleException {
        // ndefMessage calls Ndef.getNdefMessage, which reads from the connected tag, so any
        // exception it throws is mapped by the wrapper.
        NfcScanResultWrapper.Success(tag, ndefMessage)
    }
}

fun NfcV.readContent(): NfcScanResultWrapper {
    return establishConnectionAndHandleException {
        val ndefMessage = readNdefMessage()
        when {
            ndefMessage == null -> {
                val exception = Exception("No content")
                // isConnected is read here while the connection is still open, before use closes
                // it.
                NfcScanResultWrapper.Error.UnknownError(tag, exception, isConnected)
            }
            else -> NfcScanResultWrapper.Success(tag, ndefMessage)
        }
    }
}

@Throws(NdefMessageLengthException::class)
fun NfcV.readNdefMessage(): NdefMessage? {
    // A zero or negative length means there is no message, so no further commands are sent.
    val messageLength = receiveNdefMessageLength()
    if (messageLength <= 0) {
        return null
    }

    var total = byteArrayOf()

    val bytes = estimatedMaxResponseSize()
    val transceiveResponseSize = transceiveResponseSize(step = bytes)

    val startTime = System.currentTimeMillis()

    // For example, with maxTransceiveLength 253, bytes is 63 and the response size is 257, so a
    // 300-byte message gives (300+257)/257*63 = 126, and i takes the values 2 and 65.
    val blockEnd = (messageLength + transceiveResponseSize) / transceiveResponseSize * bytes

    // The message is read from block 2 on, several blocks per transceive
    for (i in 2..blockEnd step bytes) {
        var repeat = 0
        var response: ByteArray
        do {
            // Flags, read multiple blocks command, tag id, first block, block count
            response = transceive(
                byteArrayOf(
                    0x22,
                    0x23,
                    *tag.id,
                    i.toByte(),
                    (if (total.size + transceiveResponseSize(bytes) < messageLength) {
                        // For a full chunk, this gives 62 when bytes is 63.
                        bytes - 1
                    } else {
                        // For the last chunk, with 48 bytes left, (48-5)/4 = 10, plus one gives a
                        // count byte of 11.
                        remainingBlocksToRead(messageLength - total.size) + 1
                    }).toByte()
                )
            )

            // At most ten responses are checked; the eleventh transceive throws, and the wrapper
            // reports this as UnknownError.
            if (++repeat > 10) throw Exception("Number of retries reading the same block exceeded.")
        } while (response[0] != 0.toByte())

        // Only responses with a zero status reach this line; the status byte is dropped and the
        // data appended.
        total += response.copyOfRange(
            fromIndex = 1, // Exclude error code
            toIndex = response.size
        )
    }

    val endTime = System.currentTimeMillis()

    // total is empty only when the loop body never ran.
    if (total.isEmpty()) return null

    // Cuts off bytes read beyond messageLength; if total is shorter, copyOfRange throws, which
    // ends up as UnknownError.
    return NdefMessage(
        total.copyOfRange(fromIndex = 0, toIndex = messageLength),
    )
}

/**
 * Size in bytes of a transceive for [step] blocks of four bytes plus five further bytes.
 */
fun transceiveResponseSize(step: Int): Int {
    // For example, 63 blocks give 257.
    return step * 4 + 5
}

/**
 * Reads from block 1 and takes the NDEF message length from bytes 3 and 4 of the response.
 */
@Throws(NdefMessageLengthException::class, IOException::class)
fun NfcV.receiveNdefMessageLength(): Int {
    // The command names block 1 with count byte 1, and the response starts with a status byte.
    val response = transceive(byteArrayOf(0x22, 0x23, *tag.id, 0x01, 0x01))

    if (response[0] != 0.toByte()) {
        // A non-zero status aborts the read, and the wrapper maps it to NdefMessageLengthError.
        throw NdefMessageLengthException
    }

    return response
        .copyOfRange(
            fromIndex = 3,
            toIndex = 5
        )
        .toInt()
}

fun remainingBlocksToRead(remainingBytes: Int): Int {
    // Subtracts the five extra bytes counted by transceiveResponseSize and divides by the
    // four-byte block size, rounding toward zero; 48 gives 10, and 5 to 8 give 0.
    return (remainingBytes.minus(5)).div(4)
}

@Throws(IOException::class)
fun NfcV.halt(): ByteArray {
    val haltCommand = byteArrayOf(
        0x35,
        0x30,
        0x30,
        0x30,
        0x00
    )

    // Returns the raw response without checking its status byte.
    return transceive(haltCommand)
}

/**
 * Number of four-byte blocks that fit into one transceive.
 */
fun NfcV.estimatedMaxResponseSize(): Int {
    // Integer division drops any remainder, so 253 gives 63.
    return maxTransceiveLength / 4
}

@OptIn(ExperimentalStdlibApi::class)
fun TagTechnology.establishConnectionAndHandleException(
    block: TagTechnology.() -> NfcScanResultWrapper
): NfcScanResultWrapper = try {
    val result = try {
        // connect is called only when needed, since connecting an already connected technology is
        // not attempted here.
        if (isConnected) {
            DebugLog.d(javaClass.simpleName, "Tag is already connected.")
        } else {
            DebugLog.d(javaClass.simpleName, "Establishing connection to Tag: ${tag.id.toHex()}.")
            connect()
        }

        // use closes the technology after block returns or throws, so the catches below run after
        // the close.
        use { it.block() }
    } catch (e: NdefMessageLengthException) {
        // The catches are tried from top to bottom, so the specific types must stay above the
        // final Exception catch.
        DebugLog.d("${javaClass.simpleName}.readContent", e.message ?: "Unable to receive NdefMessage length")
        NfcScanResultWrapper.Error.NdefMessageLengthError(tag, e)
    } catch (e: TagLostException) {
        DebugLog.d("${javaClass.simpleName}.readContent", e.message ?: "Tag lost")
        NfcScanResultWrapper.Error.TagLostError(tag, e)
    } catch (e: TimeoutCancellationException) {
        DebugLog.d("${javaClass.simpleName}.readContent", e.message ?: "TimeoutCancellationException")
        NfcScanResultWrapper.Error.TimeoutError(tag, e)
    } catch (e: SecurityException) {
        DebugLog.d("${javaClass.simpleName}.readContent", e.message ?: "SecurityException")
        NfcScanResultWrapper.Error.SecurityError(tag, e)
    } catch (e: Exception) {
        DebugLog.d("${javaClass.simpleName}.readContent", e.message ?: "keepReading: Unknown")
        // Here isConnected is read after use has closed the technology, or before any connection
        // if connect threw.
        NfcScanResultWrapper.Error.UnknownError(tag, e, isConnected)
    }

    result
} finally {
    // This block only logs; the close itself happens inside use.
    DebugLog.d(javaClass.simpleName, "Closing connection to Tag: ${tag.id.toHex()}.")
}
