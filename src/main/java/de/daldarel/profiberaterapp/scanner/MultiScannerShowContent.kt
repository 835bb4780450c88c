/*
 * Renders the multi-scanner screen from one view-model state snapshot and sends every user action
 * back as an event through the single onEvent callback. The upper area is a pager for camera
 * barcode scanning and NFC scanning. Each action object passed to it wraps that same callback.
 * Below it, a strip shows either mode tabs or a login button, depending on the config and on
 * authorization. A centered spinner overlays the whole screen while the state holds a barcode.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Event
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.State.Data
import de.daldarel.profiberaterapp.scanner.composables.BarcodeProcessing
import de.daldarel.profiberaterapp.scanner.composables.MultiScannerState
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * State and callback are fixed constructor values, so Content always draws the snapshot this
 * instance was built with.
 */
internal class MultiScannerShowContent(
    private val state: MultiScannerViewModel.State,
    private val onEvent: (MultiScannerViewModel.Event) -> Unit,
) {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the pager only the height left after the bottom strip is
                // measured, so the strip stays on screen. Camera and NFC states are both built on
                // every composition, whatever the current mode, and multiScannerMode is passed
                // alongside them.
                MultiScannerPagerState(
                    modifier = Modifier.weight(1f),
                    multiScannerMode = state.data.multiScannerMode,
                    multiScannerState = MultiScannerState(
                        barcodeFormats = state.data.enabledBarcodeFormats(),
                        lensFacing = state.data.lensFacing,
                        isFlashlightEnabled = state.data.isFlashlightEnabled,
                        isProcessingBarcode = BarcodeProcessing(state.data.isProcessingBarcode),
                        onBarcode = ProcessBarcodeAction(onEvent),
                        onToggleFlashlight = ToggleFlashlightAction(onEvent),
                        onToggleLensFacing = ToggleLensFacingAction(onEvent),
                    ),
                    nfcScannerState = NfcScannerState(
                        state = state,
                        onStartNfcScan = StartConnectionAction(onEvent),
                        onCreateWasher = CreateSensorDiscAction(onEvent),
                        onDismissDialog = DismissDialogAction(onEvent),
                    ),
                    isUserLoggedIn = state.data.isAuthorized,
                    isCortexLicenseActivated = state.data.isCortexLicenseActivated,
                    canScanDataMatrixCodes = state.data.fischerConfig.hasDataMatrixScan,
                ).Render()
                // The bottom strip exists only when the config has a fischerConnect value. Without
                // it, the pager fills the column alone.
                if (state.data.fischerConfig.fischerConnect != null) {
                    // Only authorized users see the mode tabs. Everyone else sees a login button
                    // in the same grey strip.
                    if (state.data.isAuthorized) {
                        Row(
                            modifier = Modifier.fillMaxWidth().background(color = MaterialTheme.colors.fischerGrey2()),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                        ) {
                            BottomTab(
                                tabIcon = R.drawable.ic_camera_02,
                                isSelected = state.data.multiScannerMode == Data.MultiScannerMode.Camera,
                                onSelect = ToggleCameraScannerAction(onEvent),
                            )
                            // Keeps a fixed gap between the two centered tabs.
                            Spacer(modifier = Modifier.width(Spacing.L))
                            BottomTab(
                                tabIcon = de.daldarel.nfc.R.drawable.ic_nfc,
                                isSelected = state.data.multiScannerMode == Data.MultiScannerMode.Nfc,
                                onSelect = ToggleNfcScannerAction(onEvent),
                            )
                        }
                    } else {
                        // background comes before padding in the modifier chain, so the grey
                        // colour also fills the vertical padding around the login button.
                        Box(
                            modifier = Modifier.fillMaxWidth().background(color = MaterialTheme.colors.fischerGrey2()).padding(vertical = Spacing.XL),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            DefaultButton(
                                modifier = Modifier.padding(Spacing.L).align(Alignment.Center),
                                title = stringResource(id = R.string.product_scanner_login),
                                onClick = OpenLoginAction(onEvent),
                            )
                        }
                    }
                }
            }

            // Declared after the Column inside the Box, so the spinner draws on top of both pager
            // and strip. It depends on barcode being non-null, not on isProcessingBarcode.
            if (state.data.barcode != null) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }
}
