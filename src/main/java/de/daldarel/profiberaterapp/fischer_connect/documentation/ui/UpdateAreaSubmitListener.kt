/*
 * Submit handler for the update-area dialog: it forwards the area id and payload to onEdit and
 * then hides the dialog.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload

@Stable
internal class UpdateAreaSubmitListener(
    private val onEdit: (AreaId, CmcdAreaPayload) -> Unit,
    private val isUpdateAreaDialogVisible: MutableState<Boolean>,
) : (AreaId, CmcdAreaPayload) -> Unit {
    override fun invoke(areaId: AreaId, payload: CmcdAreaPayload) {
        onEdit(areaId, payload)
        // Cleared only after onEdit returns, so the dialog stays visible if onEdit throws.
        isUpdateAreaDialogVisible.value = false
    }
}
