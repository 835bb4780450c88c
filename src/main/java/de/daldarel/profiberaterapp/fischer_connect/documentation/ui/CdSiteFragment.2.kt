package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.util.extensions.exhaustive

// Picks the content to show for each state of the site view model.
@Composable
private fun AreasScreen(state: CdSiteViewModel.State, onEvent: (CdSiteViewModel.Event) -> Unit) {
    // There is no else branch, so every state is named and a new state has to be added to one of
    // these groups. The last group renders nothing on this screen.
    when (state) {
        is CdSiteViewModel.State.LoadContent,
        is CdSiteViewModel.State.Show,
        is CdSiteViewModel.State.DeleteArea,
        is CdSiteViewModel.State.DeleteAreaConfirmation,
        is CdSiteViewModel.State.MarkFloor,
        is CdSiteViewModel.State.MarkFloorConfirm,
        is CdSiteViewModel.State.OpenConstructionSiteArea,
        is CdSiteViewModel.State.AddConstructionSiteArea,
        is CdSiteViewModel.State.AcceptDataProcessingAgreement,
        is CdSiteViewModel.State.ShowSpotlights,
        is CdSiteViewModel.State.CreateDuplicates,
        is CdSiteViewModel.State.CreateArea,
        is CdSiteViewModel.State.UpdateArea,
        is CdSiteViewModel.State.PerformSiteSearch,
        is CdSiteViewModel.State.OpenSearchResultItem,
        is CdSiteViewModel.State.OpenTransferBuilding,
        is CdSiteViewModel.State.OpenThirdPartyProducts -> AreasUi(state, onEvent)

        is CdSiteViewModel.State.ShowRequestError -> RequestErrorScreen(
            modifier = Modifier.padding(Spacing.L),
            requestError = state.requestError
        )

        is CdSiteViewModel.State.ProcessingAgreementDenied -> {
            // The dialog is drawn over the screen of the state before the denial, rendered through
            // this same function. Closing the dialog goes to the documentation root, while the
            // other action reopens the data processing agreement.
            ProcessAgreementDialog(
                onCloseDialogEvent = { onEvent(GoToRootDocumentationEvent.GoToRoot) },
                onShowDataProcessingAgreement = { onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement) },
                content = { AreasScreen(state.previousState, onEvent) }
            )
        }


        is CdSiteViewModel.State.InvalidatedAccessToken,
        is CdSiteViewModel.State.GoToRoot,
        is CdSiteViewModel.State.UpdateRequired -> {}
    }.exhaustive
}
