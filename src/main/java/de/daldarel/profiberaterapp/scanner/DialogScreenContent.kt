/*
 * Builds the multi-scanner screen as a modal bottom sheet over the main scanner content, and adds
 * a set-up dialog when the scan result is an unprovisioned sensor gateway. The sheet shows the NFC
 * reader and scanning flags from state.data. User actions go back to the view model as events sent
 * through onEvent, using small function objects such as StopNfcScanningAction,
 * RestartScanningAction and ScanResultAction.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.rememberModalState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.scanner.services.ParcelableType

internal class DialogScreenContent(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit,
    private val state: MultiScannerViewModel.State,
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(dialogScreen: ColumnScope) {
        // Hands rememberModalState an action that sends StopNfcScanning. The action is remembered
        // per onEvent, so the same instance survives recomposition until the callback itself
        // changes.
        val modalState = rememberModalState(
            remember(onEvent) { StopNfcScanningAction(onEvent) },
        )

        // The sheet reads both NFC flags from state on each recomposition. The screen beneath the
        // sheet comes from MultiScannerShowContent with the same state and onEvent.
        ModalBottomSheetLayout(
            sheetContent = {
                ModalSheetContent(
                    isNfcReaderEnabled = state.data.isNfcReaderEnabled,
                    isNfcScanning = state.data.isNfcScanning,
                    modalState = modalState
                ).run { invoke() }
            },
            sheetState = modalState.rememberedState
        ) {
            MultiScannerShowContent(state, onEvent).Content()
        }

        // Only a Result state carries a scanner result, so other states never show the dialog.
        if (state is MultiScannerViewModel.State.Result<*>) {
            val result = state.scannerResult.result
            // A result that is not a ParcelableType is ignored.
            if (result is ParcelableType) {
                when (result) {
                    is ParcelableType.Product -> Unit
                    is ParcelableType.SensorGatewayIdentification -> {
                        // Only an unprovisioned gateway opens the dialog, while provisioned and
                        // any other response draw nothing. Dismissing restarts scanning, and
                        // confirming sends this gateway result as a ScanResult event.
                        when (result.sensorGatewayIdentification) {
                            is CmSensorGatewayIdentifyResponse.ProvisionedCmSensorGateway -> Unit
                            is CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway -> DefaultAlertDialog(
                                title = stringResource(id = R.string.product_scanner_new_gateway_title),
                                message = stringResource(id = R.string.product_scanner_new_gateway_text),
                                positiveButtonLabel = stringResource(id = R.string.product_scanner_set_up),
                                onDismiss = remember(onEvent) { RestartScanningAction(onEvent) },
                                onConfirm = ScanResultAction(onEvent, result),
                            )
                            else -> Unit
                        }
                    }

                    is ParcelableType.FirestopPoi -> Unit
                    is ParcelableType.Site -> Unit
                }
            }
        }
    }
}
