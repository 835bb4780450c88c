/*
 * Renders the scanner screen in one of two modes: a camera scanner with an overlay drawn on top,
 * or an NFC scanner that draws itself. MultiScannerPagerState holds all inputs as values. Render
 * chooses the branch from multiScannerMode and passes the login, license and data matrix flags
 * only into the camera path.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.scanner.composables.MultiScannerState
import de.daldarel.profiberaterapp.scanner.composables.Composable

internal data class MultiScannerPagerState(
    val modifier: Modifier = Modifier,
    val multiScannerMode: MultiScannerViewModel.State.Data.MultiScannerMode,
    val multiScannerState: MultiScannerState,
    val nfcScannerState: NfcScannerState,
    val isUserLoggedIn: Boolean,
    val isCortexLicenseActivated: Boolean,
    val canScanDataMatrixCodes: Boolean,
) : Renderable {

    @Composable
    override fun Render() {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Any mode other than Camera and Nfc leaves the column empty.
            when (multiScannerMode) {
                MultiScannerViewModel.State.Data.MultiScannerMode.Camera -> {
                    // The overlay is built from the scanner state that the lambda receives, not
                    // from the multiScannerState field.
                    multiScannerState.Composable(
                        isCortexLicenseActivated,
                    ) { scannerState: MultiScannerState ->
                        Box(
                            modifier = Modifier,
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Inside the TopStart Box, the overlay sits in the top-left corner.
                            Overlay(
                                scannerState,
                                isUserLoggedIn,
                                canScanDataMatrixCodes,
                            )
                        }
                    }
                }
                MultiScannerViewModel.State.Data.MultiScannerMode.Nfc -> {
                    nfcScannerState.Render()
                }

                else -> {
                }
            }
        }
    }
}
