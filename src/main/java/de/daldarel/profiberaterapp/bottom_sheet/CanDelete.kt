/*
 * Adds a delete option as a sheet type. Its Layout shows a single delete button through the
 * default modal layout, which also appends cancel. onDelete is passed straight to the button, and
 * onDismiss straight to cancel.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import kotlinx.parcelize.Parcelize

sealed interface CanDelete : CdEditFirestopDocumentModalSheets {
    @Parcelize
    object Delete : CanDelete {
        @Composable
        fun Layout(
            onDelete: () -> Unit,
            onDismiss: () -> Unit
        ) {
            DefaultButtonsModalBottomSheetLayout(
                items = listOf(
                    ModalBottomSheetItem(
                        label = stringResource(R.string.ab_delete),
                        action = onDelete
                    )
                ),
                onDismiss = onDismiss
            )
        }
    }
}
