/*
 * Confirm handler for the duplicate dialog: it passes the chosen props on and then closes the
 * dialog.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Stable

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId

@Stable
internal class DuplicateConfirmListener(
    private val onDuplicate: (CreateDuplicateProps<AreaId>) -> Unit,
    private val toggleDuplicateDialogVisible: () -> Unit
) : (CreateDuplicateProps<AreaId>) -> Unit {
    override fun invoke(props: CreateDuplicateProps<AreaId>) {
        onDuplicate(props)
        // Runs after onDuplicate, so the dialog is toggled only once the duplicate request has
        // been handed off.
        toggleDuplicateDialogVisible()
    }
}
