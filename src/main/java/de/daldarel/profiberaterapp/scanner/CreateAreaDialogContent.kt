/*
 * Holds the create and dismiss callbacks and, when invoked inside a composition, renders
 * CreateAreaDialog with them, so the dialog can be passed around as a value.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CreateAreaDialog
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload

class CreateAreaDialogContent(
    private val onCreateArea: (CmcdAreaPayload) -> Unit,
    private val onDismissDialog: () -> Unit,
) {

    @Composable
    operator fun invoke() {

        // Arguments are positional: the create callback comes first, then dismiss.
        CreateAreaDialog(
            onCreateArea,
            onDismissDialog
        )

    }

}
