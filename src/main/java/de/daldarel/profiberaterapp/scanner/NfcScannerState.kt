/*
 * Draws the NFC scanning screen for a given scanner state: a title, a washer image and a hint
 * pushed to the bottom by a flexible spacer, then a button that hands control back through
 * onStartNfcScan. The screen keeps no state of its own. The caller supplies the state and the
 * three callbacks, and the create-washer dialog is added only for ShowCreateSensorDialogDialog.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * Holds the current view-model state together with the callbacks the screen calls. Because it is a
 * data class, two instances with the same state and the same lambda references compare equal.
 */
internal data class NfcScannerState(
    val state: MultiScannerViewModel.State,
    val onStartNfcScan: () -> Unit,
    val onCreateWasher: (SensorDiscId) -> Unit,
    val onDismissDialog: () -> Unit
) : Renderable {

    @Composable
    override fun Render() {
        // The background is applied before the padding, so the grey also fills the padded border
        // and not just the inner content.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .background(MaterialTheme.colors.fischerGrey2())
                .padding(Spacing.XL)
        ) {
            Text(
                text = stringResource(id = de.daldarel.profiberaterapp.R.string.fc_dw_scan_title),
                style = MaterialTheme.typography.h3,
                modifier = Modifier
                    .padding(vertical = 80.dp)
            )
            // FillHeight with a fixed 110 dp height scales the drawable to that height. Its width
            // then follows from the drawable's own aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.ic_washer_stroke_3),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier.height(110.dp)
            )
            // This is the only weighted child, so it takes all the height left over. That pushes
            // the bullet and the button down to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            BulletPoints(listOf(R.string.product_scanner_nfc_bullet_1), '\u25a0')

            // The click goes straight to onStartNfcScan, so starting the scan is left entirely to
            // the caller.
            DefaultButton(
                modifier = Modifier.padding(
                    top = Spacing.L,
                ),
                title = stringResource(id = R.string.product_scanner_nfc_start_scan),
                onClick = onStartNfcScan,
            )
        }

        // The dialog is drawn over the screen only in this state; the smart cast makes
        // sensorDiscId readable in the confirm callback below.
        if (state is MultiScannerViewModel.State.ShowCreateSensorDialogDialog) {
            // Confirm sets up a washer for the scanned disc; cancel only dismisses.
            DefaultAlertDialog(
                title = stringResource(id = R.string.product_scanner_new_disc_title),
                positiveButtonLabel = stringResource(id = R.string.product_scanner_set_up),
                message = stringResource(id = R.string.product_scanner_new_disc_text),
                onDismiss = onDismissDialog,
                onCancel = {},
                onConfirm = { onCreateWasher(state.sensorDiscId) }
            )
        }
    }
}
