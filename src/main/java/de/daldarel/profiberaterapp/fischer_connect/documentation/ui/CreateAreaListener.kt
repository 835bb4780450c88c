/*
 * Takes an area payload, hides the create-area dialog through the shared visibility state, and
 * forwards the payload unchanged as a CreateArea UI event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload

private class CreateAreaListener(
    private val onEvent: (CdSiteViewModel.Event) -> Unit,
    private val isCreateAreaDialogVisible: MutableState<Boolean>
) : (CmcdAreaPayload) -> Unit {
    override fun invoke(payload: CmcdAreaPayload) {
        // Set before sending, so the dialog is already hidden even if onEvent throws.
        isCreateAreaDialogVisible.value = false
        onEvent(
            CdSiteViewModel.Event.Ui.CreateArea(payload)
        )
    }
}
