/*
 * Handles a confirmed area edit. It forwards the area id and payload to the edit callback, then
 * closes the update-area dialog through the shared visibility state.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload

internal class AreaEditConfirmed(
    private val onEdit: (AreaId, CmcdAreaPayload) -> Unit,
    private val isUpdateAreaDialogVisible: MutableState<Boolean>,
) : (AreaId, CmcdAreaPayload) -> Unit {
    override fun invoke(
        areaId: AreaId,
        payload: CmcdAreaPayload,
    ) {
        onEdit(areaId, payload)
        // The dialog is closed only after onEdit returns, so an exception from the callback leaves
        // the dialog open.
        isUpdateAreaDialogVisible.value = false
    }
}
