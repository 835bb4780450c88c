/*
 * Launches the NFC scan activity from Compose, sending a non-null MeasurementResult to
 * onNfcScanned and a null result to onCanceled.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import de.daldarel.nfc.NfcActivity
import de.daldarel.nfc.model.MeasurementResult

@Composable
fun OpenNfcScan(
    nfcLauncher: Boolean = true,
    onCanceled: () -> Unit,
    onNfcScanned: (MeasurementResult) -> Unit
) {

    val launcher = rememberLauncherForActivityResult(contract = NfcActivity.activityContract) {
        it?.let { onNfcScanned(it) } ?: onCanceled()
    }

    // Keyed on nfcLauncher, so the scan relaunches only when that value changes.
    LaunchedEffect(nfcLauncher) {
        launcher.launch(Unit)
    }
}
