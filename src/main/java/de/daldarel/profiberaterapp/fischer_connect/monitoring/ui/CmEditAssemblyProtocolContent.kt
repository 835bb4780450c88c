/*
 * Maps the editor view model's state to what is drawn: a loading screen, the protocol editor with
 * an optional confirmation dialog over it, or a request error screen. The state comes in from the
 * caller, and every user action goes back out through onEvent as a view model Event, so this code
 * never changes the state itself. The view model decides what happens next, and the next state it
 * emits redraws this screen. Any state that no branch lists draws nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen

/**
 * Stateless by design: it reads only the passed state and the onEvent callback, so the same state
 * always yields the same screen and tests can drive it by passing states directly.
 */
@Composable
internal fun CmEditAssemblyProtocolContent(
    state: CmEditAssemblyProtocolViewModel.State,
    onEvent: (CmEditAssemblyProtocolViewModel.Event) -> Unit
) {
    // The states in the long middle branch all draw the same editor. Inside that branch
    // `state.data` compiles only because every listed state shares a supertype that exposes data.
    // A new state added to the view model must be listed here, or it falls into the final else and
    // leaves the screen blank.
    when (state) {
        is CmEditAssemblyProtocolViewModel.State.Load,
        is CmEditAssemblyProtocolViewModel.State.LoadSignatures -> {
            // Both the first load and the signature load show only a spinner, so the editor is not
            // on screen during either.
            DefaultLoadingScreen()
        }
        is CmEditAssemblyProtocolViewModel.State.CloseProtocolAndSaveIfChanged,
        is CmEditAssemblyProtocolViewModel.State.Close,
        is CmEditAssemblyProtocolViewModel.State.SaveChangesDialog,
        is CmEditAssemblyProtocolViewModel.State.DeletePictureRequest,
        is CmEditAssemblyProtocolViewModel.State.DeletePicturesRequest,
        is CmEditAssemblyProtocolViewModel.State.AddPicture,
        is CmEditAssemblyProtocolViewModel.State.AddPictures,
        is CmEditAssemblyProtocolViewModel.State.ShowOrDeletePicturesRequest,
        is CmEditAssemblyProtocolViewModel.State.ShowOrDeletePictureRequest,
        is CmEditAssemblyProtocolViewModel.State.EditMarker,
        is CmEditAssemblyProtocolViewModel.State.DeletePictureConfirmed,
        is CmEditAssemblyProtocolViewModel.State.DeletePicturesConfirmed,
        is CmEditAssemblyProtocolViewModel.State.OpenMediaGallery,
        is CmEditAssemblyProtocolViewModel.State.RequestAddPicture,
        is CmEditAssemblyProtocolViewModel.State.RequestAddPictures,
        is CmEditAssemblyProtocolViewModel.State.Edit,
        is CmEditAssemblyProtocolViewModel.State.SaveChanges -> {
            // When the layout is still null, nothing is drawn for these states, not even a pending
            // confirmation dialog. The non-null layout reaches Show as `it`.
            state.data.layout?.let {
                // The first lambda is checked against the same state as dialogContent. It must
                // stay in step with the three dialog branches below, or a dialog could be asked
                // for without content, or content could be written that is never shown.
                DefaultAlertDialogIfNecessary(
                    // a dialog is only needed for the states that ask for a confirmation
                    {
                        // Every other editor state gives false here. For example, Edit or
                        // AddPicture shows only the editor, while DeletePictureRequest shows the
                        // editor with the delete dialog.
                        state is CmEditAssemblyProtocolViewModel.State.SaveChangesDialog ||
                            state is CmEditAssemblyProtocolViewModel.State.DeletePictureRequest ||
                            state is CmEditAssemblyProtocolViewModel.State.DeletePicturesRequest
                    },
                    dialogContent = {
                        when (state) {
                            is CmEditAssemblyProtocolViewModel.State.DeletePictureRequest -> {
                                // Dismissing only sends DismissDialog and leaves the decision to
                                // the view model. No picture is removed until the confirm event
                                // arrives.
                                DefaultAlertDialog(
                                    title = stringResource(id = R.string.dialog_delete),
                                    message = stringResource(id = R.string.fc_confirm_delete_image),
                                    onDismiss = ({ onEvent(CmEditAssemblyProtocolViewModel.Event.Ui.DismissDialog) }),
                                    onConfirm = ({
                                        // This singular event is what makes the view model remove
                                        // one picture, as opposed to the plural event in the next
                                        // branch.
                                        onEvent(CmEditAssemblyProtocolViewModel.Event.Ui.DeletePictureConfirmed)
                                    }),
                                    positiveButtonLabel = stringResource(id = R.string.ab_delete)
                                )
                            }
                            is CmEditAssemblyProtocolViewModel.State.DeletePicturesRequest -> {
                                // Same texts as the single-picture dialog. Only the confirm event
                                // differs (the plural Confirmed), so the view model can tell which
                                // delete was requested.
                                DefaultAlertDialog(
                                    title = stringResource(id = R.string.dialog_delete),
                                    message = stringResource(id = R.string.fc_confirm_delete_image),
                                    onDismiss = ({ onEvent(CmEditAssemblyProtocolViewModel.Event.Ui.DismissDialog) }),
                                    onConfirm = ({
                                        // With the same texts on screen, this plural event is the
                                        // only thing that makes the multi-picture delete differ
                                        // from the single one.
                                        onEvent(CmEditAssemblyProtocolViewModel.Event.Ui.DeletePicturesConfirmed)
                                    }),
                                    positiveButtonLabel = stringResource(id = R.string.ab_delete)
                                )
                            }
                            is CmEditAssemblyProtocolViewModel.State.SaveChangesDialog -> {
                                // Dismissing sends DismissDialog and confirming sends
                                // DiscardChangedConfirmed, so neither button here sends a separate
                                // cancel event.
                                DefaultAlertDialog(
                                    title = stringResource(id = R.string.dialog_delete),
                                    message = stringResource(id = R.string.cd_discard_changes),
                                    onDismiss = ({ onEvent(CmEditAssemblyProtocolViewModel.Event.Ui.DismissDialog) }),
                                    onConfirm = ({
                                        // Confirming here discards the edits rather than saving
                                        // them, so this event must not be mixed up with
                                        // SaveChanges.
                                        onEvent(CmEditAssemblyProtocolViewModel.Event.Ui.DiscardChangedConfirmed)
                                    }),
                                    positiveButtonLabel = stringResource(id = R.string.cd_discard_changes_confirmed)
                                )
                            }
                            else -> {}
                        }
                    },
                    content = {
                        Show(
                            areaMapState = state.data.areaMapState,
                            layout = it,
                            onSectionItemChanged = ({ item: CmcdSectionItem ->
                                onEvent(
                                    CmEditAssemblyProtocolViewModel.Event.Ui.UpdateItem(
                                        item
                                    )
                                )
                            }),
                            onTableItemChanged = ({ item: CmcdSectionItem.CdTableItem ->
                                onEvent(
                                    CmEditAssemblyProtocolViewModel.Event.Ui.Table.UpdateTableItem(
                                        item
                                    )
                                )
                            }),
                            protocol = state.data.protocol,
                            isProtocolEditable = state.data.isProtocolEditable,
                            bottomSheetLayoutState = state.data.bottomSheetLayoutState,
                            onEvent = onEvent
                        )
                    }
                )

            }
        }
        is CmEditAssemblyProtocolViewModel.State.ShowRequestError -> {
            // Only the request error carried by the state is shown here, with no editor and no way
            // to retry from this screen.
            RequestErrorScreen(
                modifier = Modifier.padding(Spacing.L),
                requestError = state.requestError
            )
        }
        else -> {}
    }
}
