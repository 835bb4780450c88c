/*
 * Turns on NFC reader mode for the application's current activity, accepting every card type
 * grouped in ALL_TYPES_OF_NFC_CARDS and silencing platform sounds.
 */
package de.daldarel.profiberaterapp

import android.nfc.NfcAdapter

import de.daldarel.nfc.ALL_TYPES_OF_NFC_CARDS
import de.daldarel.nfc.enableReaderMode

internal class NfcEnableReaderAction(
    private val application: ProfiApplication
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no activity is current or the device has no NFC adapter.
        application
            .currentActivity
            ?.let { activity ->
                NfcAdapter
                    .getDefaultAdapter(application)
                    ?.enableReaderMode(
                        activity,
                        flags = ALL_TYPES_OF_NFC_CARDS or NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS
                    )
            }
    }
}
