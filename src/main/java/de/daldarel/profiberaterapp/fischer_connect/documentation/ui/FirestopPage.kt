package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel

/**
 * Bottom-navigation page for firestop documents. It keeps the state it was built with, so it must
 * be rebuilt to show a newer state.
 */
internal class FirestopPage(
    private val state: CdRoomViewModel.State,
    private val siteRole: CmcdSiteRole,
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : Page {
    @Composable
    override fun Layout() {
        // Nothing is drawn while the summaries are null. Every user action is passed to onEvent as
        // a Ui event instead of being handled here.
        state.data.firestopDocumentSummaries?.let {
            FirestopDocumentSummaries(
                firestopDocumentSummaries = it,
                siteRole = siteRole,
                firestopDocumentsAction = FirestopDocumentsAction(onEvent, state),
                editFirestopDocument = { onEvent(CdRoomViewModel.Event.Ui.EditFirestopDocument(it)) },
                openFirestopDocument = { onEvent(CdRoomViewModel.Event.Ui.EditFirestopDocument(it)) },
                deleteFirestopDocument = { onEvent(CdRoomViewModel.Event.Ui.DeleteFirestopDocument(it)) },
                duplicateFirestopDocument = { firestopDocument, numberOfDuplicates ->
                    onEvent(CdRoomViewModel.Event.Ui.DuplicateFirestopDocument(firestopDocument, numberOfDuplicates, null))
                },
                areas = state.data.areas,
                onMoveFirestopDocument = { firestopDocument, areaParent ->
                    onEvent(CdRoomViewModel.Event.Ui.MoveFirestopDocument(firestopDocument, areaParent))
                },
                isLoading = false,
                refresh = { onEvent(CdRoomViewModel.Event.Ui.Refresh) },
            )
        }
    }

    override val icon = R.drawable.ic_firestop
    override val label = R.string.firestop_title
}
