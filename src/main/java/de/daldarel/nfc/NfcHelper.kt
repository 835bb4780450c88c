package de.daldarel.nfc

import android.app.Activity
import android.content.Context
import android.nfc.FormatException
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle

@ExperimentalStdlibApi
fun UByte.toHex() = toString(16).padStart(2, '0')

@ExperimentalStdlibApi
fun ByteArray.toHex(separator: CharSequence = "") =
	asUByteArray().joinToString(separator) { it.toHex() }

fun ByteArray.toInt() = fold(0) { acc, byte -> (acc shl 8) + (byte.toInt() and 0xFF) }

fun Context.nfcAdapter() =
	with(NfcAdapter.getDefaultAdapter(this)) {
		return@with this?.let { if (!isEnabled) null else it }
	}

val ALL_TYPES_OF_NFC_CARDS =
	NfcAdapter.FLAG_READER_NFC_A
		.or(NfcAdapter.FLAG_READER_NFC_B)
		.or(NfcAdapter.FLAG_READER_NFC_F)
		.or(NfcAdapter.FLAG_READER_NFC_V)
		.or(NfcAdapter.FLAG_READER_NFC_BARCODE)

// NFC Reader Mode allows you to read NFC tags without triggering the system UI.
// When reader mode is enabled, the foreground activity defines a NfcAdapter.ReaderCallback that receives detected tags through the onTagDiscovered(Tag tag) callback.
fun NfcAdapter.enableReaderMode(
	activity: Activity,
	options: Bundle = Bundle().apply { putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250) },
	flags: Int = ALL_TYPES_OF_NFC_CARDS,
	tagDiscovered: (Tag) -> Unit = {},
) = enableReaderMode(activity, { tagDiscovered(it) }, flags, options)

@Throws(FormatException::class)
private fun recordExample() {
	// Record header: MB, ME and SR flags set, three-bit type name field TNF_WELL_KNOWN
	val tnf = byteArrayOf(0xD1.toByte())
	// Well-known type strings are one of RTD_TEXT, RTD_URI, RTD_SMART_POSTER or RTD_ALTERNATIVE_CARRIER

	val typeLength = byteArrayOf(0x01)

	val payloadLength = byteArrayOf(0x0B) // 11

	// Text type
	val type =
		byteArrayOf(0x54) // 0x54 is char 'T', which identifies the record as a text record

	// UTF-8 Text Language Encoded Text
	// Status byte
	// Bit 0-5:
	// Language length
	// bit 7: UTF-16 or UTF-8 (to be defined)
	val status = byteArrayOf(0x02)

	// Language String
	val language = byteArrayOf()

	// Text Message
	val text = byteArrayOf()

	val payload = tnf + typeLength + payloadLength + type + status + language + text

	// The recommended TNF value (Type Name Field field) to be used for
	// any new records assigned within a new application or specification is the TNF_WELL_KNOWN
	val ndefMessage = NdefMessage(payload)
	val ndefRecord = ndefMessage.records[0]
	val msg = String(ndefRecord.payload)
}
