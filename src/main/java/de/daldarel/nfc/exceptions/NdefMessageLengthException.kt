/*
 * Declares one shared exception for failing to get an NDEF message length.
 */
package de.daldarel.nfc.exceptions

object NdefMessageLengthException : RuntimeException("Unable to receive NdefMessage length.")
