/*
 * Enables NFC reader mode on the application's current activity with a caller-supplied callback
 * and flags, passing an empty extras bundle.
 */
package de.daldarel.profiberaterapp

import android.nfc.NfcAdapter

import androidx.core.os.bundleOf

internal class NfcReaderModeCallback(private val application: ProfiApplication) : (NfcAdapter.ReaderCallback, Int) -> Unit {
    override fun invoke(callback: NfcAdapter.ReaderCallback, flags: Int) {
        // Returns silently if no activity is current; a missing NFC adapter is skipped the same
        // way.
        val activity = application.currentActivity ?: return
        NfcAdapter
            .getDefaultAdapter(application)
            ?.enableReaderMode(
                activity,
                callback,
                flags,
                bundleOf()
            )
    }
}
