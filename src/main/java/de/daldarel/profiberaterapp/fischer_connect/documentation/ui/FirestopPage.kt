/*
 * Renders the room state's firestop document summaries as one page and turns each user action on
 * them into a view-model event passed to onEvent. The page also names its own icon and label
 * resources.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel

internal class FirestopPage(
    private val state: CdRoomViewModel.State,
    private val siteRole: CmcdSiteRole,
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : Page {
    @Composable
    override fun Layout() {
        // If the summaries are null, the page stays empty.
        state.data.firestopDocumentSummaries?.let {
            // Clicking and editing an item both send EditFirestopDocument, while creating sends
            // CreatePoi. The refreshing flag is a constant false rather than read from state.
            FirestopDocumentSummaries(
                firestopDocumentSummaries = it,
                siteRole = siteRole,
                onCreateFirestopDocument = { onEvent(CdRoomViewModel.Event.Ui.CreatePoi) },
                onClick = { item -> onEvent(CdRoomViewModel.Event.Ui.EditFirestopDocument(item)) },
                onEdit = { item -> onEvent(CdRoomViewModel.Event.Ui.EditFirestopDocument(item)) },
                onDelete = { item -> onEvent(CdRoomViewModel.Event.Ui.DeleteFirestopDocument(item)) },
                onDuplicate = { item, numberOfDuplicates ->
                    onEvent(CdRoomViewModel.Event.Ui.DuplicateFirestopDocument(item, numberOfDuplicates))
                },
                areas = state.data.areas,
                onMove = { item, target ->
                    onEvent(CdRoomViewModel.Event.Ui.MoveFirestopDocument(item, target))
                },
                refreshing = false,
                onRefresh = { onEvent(CdRoomViewModel.Event.Ui.Refresh) },
            )
        }
    }

    /**
     * The icon and label are Android resource ids, not resolved values.
     */
    override val icon = R.drawable.ic_firestop
    override val label = R.string.firestop_title
}
