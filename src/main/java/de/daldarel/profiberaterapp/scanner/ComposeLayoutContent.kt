/*
 * Chooses the screen to draw for one scanner state in Compose. The class holds a fixed state and
 * callbacks, and invoking it renders that state, so a new state needs a new instance. Most states
 * go back to the fragment's Show, while the agreement states draw the fragment's ComposeLayout for
 * the state they wrap.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen

internal class ComposeLayoutContent(
    private val fragment: MultiScannerFragment,
    private val state: MultiScannerViewModel.State,
    private val onEvent: (MultiScannerViewModel.Event) -> Unit,
    private val onRestartScanning: () -> Unit,
    private val onGoToRoot: () -> Unit,
)  {
    @Composable
    operator fun invoke() {
        // Only the state types named below draw anything; any other state falls to the empty else
        // branch and leaves the screen blank.
        when (state) {
            is MultiScannerViewModel.State.CheckCortexLicense -> {
                DefaultLoadingScreen()
            }

            is MultiScannerViewModel.State.AcceptDataProcessingAgreement -> {
                // While the agreement is pending, the layout of the state that was active before
                // it stays on screen.
                fragment.ComposeLayout(state = state.previousState, onEvent = onEvent)
            }

            is MultiScannerViewModel.State.ProcessingAgreementDenied -> {
                ProcessAgreementDialog(
                    onDismiss = onGoToRoot,
                    onConfirm = remember(onEvent) { { onEvent(MultiScannerViewModel.Event.Ui.AcceptDataProcessingAgreement) } },
                    backgroundLayout = { fragment.ComposeLayout(state = state.previousState, onEvent = onEvent) }
                )
            }

            is MultiScannerViewModel.State.ShowNotPermittedError -> {
                // Dismissing this error restarts scanning instead of closing the screen.
                ShowNotPermittedErrorScreen(
                    exception = state.exception,
                    onDismiss = onRestartScanning
                )
            }

            is MultiScannerViewModel.State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError
                )
            }

            is MultiScannerViewModel.State.Show,
            is MultiScannerViewModel.State.Result<*>,
            is MultiScannerViewModel.State.ScanResult,
            is MultiScannerViewModel.State.ConnectTag,
            is MultiScannerViewModel.State.KeepMeasuring,
            is MultiScannerViewModel.State.ShowCreateSensorDialogDialog,
            is MultiScannerViewModel.State.IdentifySensorDisc,
            is MultiScannerViewModel.State.OpenSensorDisc,
            is MultiScannerViewModel.State.CreateSensorDisc,
            is MultiScannerViewModel.State.StopNfcReaderAndClose,
            is MultiScannerViewModel.State.Close,
            is MultiScannerViewModel.State.GoToRoot,
            is MultiScannerViewModel.State.InvalidatedAccessToken,
            is MultiScannerViewModel.State.UpdateRequired -> {
                // The fragment handles all of these states itself and gets the same state and
                // event callback.
                fragment.Show(state = state, onEvent = onEvent)
            }
            else -> {}
        }
    }
}
