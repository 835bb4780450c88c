/*
 * Draws the zero-signal reference step of the sensor disc creation flow. A centered title, hint
 * and instruction text are stacked from the top, and a button sits at the bottom. Pressing the
 * button only calls onStartScanning. The NFC scan overlay appears only when the mode passed in is
 * Scan, and its cancel and scan results go back through the other two callbacks.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OpenNfcScan
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal

/**
 * Reads mode from a fixed field and observes no state of its own, so showing a different mode
 * needs a new instance built with the new value.
 */
class ZeroSignalReferenceContent(
    private val onStartScanning: () -> Unit,
    private val mode: SensorDiscCreationProcessViewModel.State.ReferenceMode,
    private val onCanceled: () -> Unit,
    private val onNfcScanned: (result: MeasurementResult) -> Unit,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Box layers its children in order, so the button and then the overlay, both emitted after
        // the column, are drawn above it. fillMaxSize gives the button a bottom edge to align
        // against.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // The horizontal padding applies only to this text column; the button is placed
            // separately by its own alignment in the Box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = Spacing.L
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Every text fills the width and centers its lines, so wrapped lines stay centered
                // on narrow screens.
                Text(
                    modifier = Modifier
                        .padding(top = Spacing.XXL)
                        .fillMaxWidth(),
                    text = stringResource(R.string.fc_dw_scan_title),
                    style = MaterialTheme.typography.h2,
                    textAlign = TextAlign.Center
                )

                // The fixed gaps of 84 dp and 48 dp set the vertical rhythm below the title
                // instead of theme spacing steps.
                Text(
                    modifier = Modifier
                        .padding(top = 84.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.fc_dw_zerosignal_hint),
                    style = MaterialTheme.typography.subtitle1.color(
                        MaterialTheme.colors.colorTextNormal()
                    ),
                    textAlign = TextAlign.Center
                )

                Text(
                    modifier = Modifier
                        .padding(top = 48.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.fc_dw_zerosignal_text),
                    style = MaterialTheme.typography.h4,
                    textAlign = TextAlign.Center
                )
            }

            // The per-child align overrides the Box's TopStart default, pinning the button to the
            // bottom center whatever the column's height.
            DefaultButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                title = stringResource(R.string.fc_dw_zerosignal_button),
                onClick = onStartScanning
            )

            // The NFC scan overlay is only shown while a reference scan is running
            if (mode == SensorDiscCreationProcessViewModel.State.ReferenceMode.Scan) {
                // Emitted last inside the Box, so it renders above both the texts and the button.
                OpenNfcScan(
                    onCanceled = onCanceled,
                    onNfcScanned = onNfcScanned
                )
            }
        }
    }
}
