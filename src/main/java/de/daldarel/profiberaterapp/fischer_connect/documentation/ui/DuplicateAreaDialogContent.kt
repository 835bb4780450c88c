/*
 * Renders the duplicate dialog for one area list item and takes the visibility toggle as its
 * argument, so the caller decides how showing and hiding work. Dismissing calls the toggle
 * directly. Confirming goes through DuplicateConfirmListener, which forwards the chosen props and
 * then calls the toggle.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.DuplicateDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem

@Stable
internal class DuplicateAreaDialogContent(
    private val item: CdAreaListItem,
    private val onDuplicate: (CreateDuplicateProps<AreaId>) -> Unit,
) : @Composable (() -> Unit) -> Unit {
    @Composable
    override fun invoke(toggleDuplicateDialogVisible: () -> Unit) {
        DuplicateDialog(
            id = item.id,
            name = item.name().value,
            duplicateSwitchName = R.string.cd_duplicate_area_name_switch,
            onDismiss = toggleDuplicateDialogVisible,
            onDuplicate = remember(onDuplicate, toggleDuplicateDialogVisible) {
                DuplicateConfirmListener(
                    onDuplicate,
                    toggleDuplicateDialogVisible
                )
            }
        )
    }
}
