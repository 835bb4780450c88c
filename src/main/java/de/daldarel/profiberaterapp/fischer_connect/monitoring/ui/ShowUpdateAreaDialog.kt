/*
 * A list-item callback that opens the update-area dialog by setting the shared visibility flag to
 * true. The clicked item itself is not used.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem

internal class ShowUpdateAreaDialog(
    private val isUpdateAreaDialogVisible: MutableState<Boolean>,
) : (CmAreaListItem) -> Unit {
    override fun invoke(item: CmAreaListItem) {
        isUpdateAreaDialogVisible.value = true
    }
}
