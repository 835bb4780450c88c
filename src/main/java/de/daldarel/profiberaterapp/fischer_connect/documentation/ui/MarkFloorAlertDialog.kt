/*
 * Shows a confirmation dialog only while the state's mark-floor dialog state is Showing;
 * dismissing or confirming does not close it here but reports a MarkFloorAlertDialogEvent carrying
 * Aborted or Confirmed back through onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState

@Composable
internal fun MarkFloorAlertDialog(
    state: CdSiteViewModel.State,
    onEvent: (CdSiteViewModel.Event) -> Unit,
) {
    // Any other dialog state renders nothing, so the dialog disappears only when the state
    // changes.
    if (state.data.markFloorAlertDialogState is ConfirmationAlertDialogState.Showing) {
        // Both callbacks are remembered with onEvent as key, so the same lambda instances survive
        // recompositions until a different callback is passed.
        DefaultAlertDialog(
            title = stringResource(R.string.cd_check_all_area_title),
            message = stringResource(R.string.cd_check_all_area_text),
            onDismiss = remember(onEvent) {
                {
                    onEvent(
                        CdSiteViewModel.Event.Ui.MarkFloorAlertDialogEvent(
                            ConfirmationAlertDialogState.Event.Aborted
                        )
                    )
                }
            },
            onConfirm = remember(onEvent) {
                {
                    onEvent(
                        CdSiteViewModel.Event.Ui.MarkFloorAlertDialogEvent(
                            ConfirmationAlertDialogState.Event.Confirmed
                        )
                    )
                }
            },
        )
    }
}
