/*
 * Item-click callback that shows the update-area dialog by setting the shared visibility flag to
 * true. CloseUpdateAreaDialog or UpdateAreaSubmitListener clear it when they hold the same state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem

@Stable
@JvmInline
internal value class OpenUpdateAreaDialog(
    private val isUpdateAreaDialogVisible: MutableState<Boolean>,
) : (CdAreaListItem) -> Unit {
    override fun invoke(item: CdAreaListItem) {
        isUpdateAreaDialogVisible.value = true
    }
}
