package de.daldarel.profiberaterapp.scanner

import android.nfc.NfcAdapter
import android.nfc.Tag
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Forwards every discovered tag into the flow until the collector closes it.
internal suspend fun ProducerScope<Tag>.callbackFlowBody(
    init: (NfcAdapter.ReaderCallback) -> Unit,
) {
    // trySend never suspends inside the callback; tags the channel cannot accept are dropped.
    init(NfcAdapter.ReaderCallback { tag ->
        trySend(tag)
    })
    awaitClose()
}
