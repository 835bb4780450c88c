package de.daldarel.nfc

object NfcStatus {

	object Command {
		// Commands without UID addressing have byte 3 with a value of 0x00.
		// Commands with UID addressing have byte 3 with a value of 0x20.
		// Requests with option have byte 2 with an even value.
		const val CMD_UNADDRESSED: Byte = 0x00

		const val CMD_ADDRESSED: Byte = 0x22.toByte()

		const val READ_SINGLE_BLOCK_ADDRESSED: Byte = 0x20.or(0x00).toByte()

		const val READ_MULTIPLE_BLOCKS_ADDRESSED: Byte = 0x20.or(0x03).toByte()
	}

	sealed class ResponseStatus(open val bytes: ByteArray) {
		sealed class Error
		private constructor(override val bytes: ByteArray, val message: String) :
			ResponseStatus(bytes) {
			object OptionNotRecognized :
				Error(byteArrayOf(0x01, 0x02), "Option not recognized")

			object CommandNotRecognized :
				Error(byteArrayOf(0x01, 0x02), "Command not recognized")

			object CommandNotSupported :
				Error(byteArrayOf(0x01, 0x01), "Command not supported")

			object BlockOutOfRange :
				Error(byteArrayOf(0x01, 0x10), "Block out of range")

			object UnknownError :
				Error(byteArrayOf(0x01, 0x0f), "Unknown error")

			object StartBlockMustBeEvent :
				Error(byteArrayOf(), "Start block must be even")
		}

		data class Success(override val bytes: ByteArray) :
			ResponseStatus(bytes) {
			companion object {
				const val byte: Byte = 0x00
			}
		}

		val isSuccess
			get() = this is Success
	}
}
