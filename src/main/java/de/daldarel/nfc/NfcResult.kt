/*
 * Sealed parcelable result type whose scan subtype wraps one NDEF record; RESULT_ID holds a fixed
 * string.
 */
package de.daldarel.nfc

import android.nfc.NdefRecord
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class NfcResult : Parcelable {
    @Parcelize
    data class NfcScanResult(
        val nfcRecord: NdefRecord
    ) : NfcResult(), Parcelable

    companion object {
        val RESULT_ID = "NFC_RESULT"
    }
}
