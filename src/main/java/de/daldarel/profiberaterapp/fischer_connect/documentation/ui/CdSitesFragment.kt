/*
 * Shows the documentation feature's construction-site list as a Compose screen inside a fragment
 * driven by CdSitesViewModel. The fragment passes its arguments to the view model. It sends
 * OnBackPressed on back and RequestRefresh when the screen returns from the back stack, and it
 * adds a spotlight menu entry. ConstructionSitesScreen picks what to draw from the state and gates
 * the list on the global SiteSummary.Open right. ProcessingAgreementDenied and ShowOnboarding
 * redraw the state they wrap, the former with the agreement dialog on top.
 * ConstructionSitesScreenUI draws the list, its swipe buttons, its dialogs and the spotlight
 * overlay, and every user action reaches the view model only as an event through onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.theme.AppTheme
import android.view.Menu
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.RequestRefreshDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalUserRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.GlobalRight
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.hasRightTo
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.currentItems
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.toSummaryItems
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityAt
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.ConstructionSitesContent
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.NoConstructionSitesContentScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.RestrictedPermissionScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.transparentBlack
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton
import de.pelnora.common.util.extensions.exhaustive

/**
 * Screen listing the cd sites.
 */
class CdSitesFragment : ViewModelFragment<CdSitesViewModel.State, CdSitesViewModel.Event, CdSitesViewModel.Request>(
        viewModelType = CdSitesViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = CdSitesViewModel.Event.Ui.OnBackPressed,
        returnedFromBackstackEvent = { _, _ -> RequestRefreshDocumentationEvent.RequestRefresh },
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights {
    // Creates the fragment without setting arguments; viewModelParameters passes whatever
    // arguments holds at the moment the view model is made.
    companion object {
        fun newInstance() = CdSitesFragment()
    }

    // The sites screen in the app theme; every state of the view model is drawn by
    // ConstructionSitesScreen.
    override val compose: @Composable (
            CdSitesViewModel.State,
            (CdSitesViewModel.Event) -> Unit,
    ) -> Unit = compose { state, onEvent ->
        AppTheme {
            ConstructionSitesScreen(state, onEvent)
        }
    }

    // Adds the spotlight menu entry tinted fischer_red, then returns a builder whose menu triggers
    // QuestionMarkMenuIconPressed for the view model to handle.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<CdSitesViewModel.State, CdSitesViewModel.Event> {
        addSpotlightMenu(menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(CdSitesViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

}

/**
 * Shows a list of available construction sites.
 */
@Composable
internal fun ConstructionSitesScreen(
    state: CdSitesViewModel.State,
    onEvent: (CdSitesViewModel.Event) -> Unit,
): Unit = when (state) {
    is CdSitesViewModel.State.Close -> Unit
    is CdSitesViewModel.State.InvalidatedAccessToken -> Unit
    is CdSitesViewModel.State.UpdateRequired -> Unit
    is CdSitesViewModel.State.Load -> DefaultLoadingScreen()
    is CdSitesViewModel.State.ShowRequestError -> RequestErrorScreen(
        modifier = Modifier.padding(Spacing.L),
        requestError = state.requestError
    )
    is CdSitesViewModel.State.Show,
    is CdSitesViewModel.State.SortSites,
    is CdSitesViewModel.State.DeleteSite,
    is CdSitesViewModel.State.DeleteSiteConfirmation,
    is CdSitesViewModel.State.DeleteSiteNoRightMessage,
    is CdSitesViewModel.State.OpenConstructionSite,
    is CdSitesViewModel.State.EditConstructionSite,
    is CdSitesViewModel.State.CreateSite,
    is CdSitesViewModel.State.ShowSpotlights,
    is CdSitesViewModel.State.SpotlightUpdated,
    is CdSitesViewModel.State.AcceptDataProcessingAgreement,
    is CdSitesViewModel.State.PerformGlobalSearch,
    is CdSitesViewModel.State.OpenSearchResultItem ->
        if (state.data.globalUserRole.hasRightTo(GlobalRight.SiteSummary.Open)) {
            // Every state in this group carries data, so one right check covers all of them; the
            // dialogs and overlays of the single states are chosen inside
            // ConstructionSitesScreenUI.
            ConstructionSitesScreenUI(state, onEvent)
        } else {
            // Without SiteSummary.Open the whole list, with its dialogs and spotlights, is
            // replaced by a screen built from the user's global role.
            RestrictedPermissionScreen(cdGlobalUserRole = state.data.globalUserRole)
        }
    is CdSitesViewModel.State.ProcessingAgreementDenied ->
        ProcessAgreementDialog(
            onDismiss = { onEvent(GoToRootDocumentationEvent.GoToRoot) },
            onConfirm = { onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement) },
            backgroundLayout = { ConstructionSitesScreen(state.previousState, onEvent) }
        )
    is CdSitesViewModel.State.ShowOnboarding -> ConstructionSitesScreen(state.previousState, onEvent)
}.exhaustive()

/**
 * Draws the list for any data-bearing state; dialogs and the spotlight overlay are picked from the
 * concrete state type here, so one composable serves all these states.
 */
@Composable
private fun ConstructionSitesScreenUI(
    state: CdSitesViewModel.State,
    onEvent: (CdSitesViewModel.Event) -> Unit,
) {
    // Read in composable scope because the positioning callback below runs outside composition and
    // cannot read LocalDensity itself.
    val density = LocalDensity.current

    // Keyed on the global role, so a role change resets the flag to the Create right; in between,
    // noSearchActivated may switch it off when isVisible is false, and that value survives
    // recomposition.
    val showActionButton = remember(state.data.globalUserRole) {
        mutableStateOf(state.data.globalUserRole.hasRightTo(GlobalRight.SiteSummary.Create))
    }

    // Collects spotlight descriptions from the action button and the list on every layout, but
    // they are drawn only in ShowSpotlights.
    val spotlights = rememberSpotlights()
    // Resolved here because stringResource is composable and the positioning callback is not.
    val actionButtonSpotlightTitle = stringResource(R.string.spotlight_add_site)

    // Each placement of the action button replaces its spotlight by the identifier ActionButton
    // through addOrUpdate, so repeated layouts keep one entry; its offset is the root offset with
    // plusMenuHeight applied.
    DefaultContentScreen(
        hasData = { state.data.items.isNotEmpty() || state is CdSitesViewModel.State.Load },
        isLoading = { state is CdSitesViewModel.State.Load },
        showActionButton = { showActionButton.value },
        onCreateButtonClicked = { onEvent(CdSitesViewModel.Event.Ui.CreateSite) },
        onActionButtonPositioned = { position ->
            val spotLight = SpotlightDescription(
                identifier = "ActionButton",
                title = actionButtonSpotlightTitle,
                arrangement = SpotlightDescription.Arrangement.Vertical,
                shape = SpotlightDescription.Shape.Circle(),
                rootOffset = position.rootOffset.plusMenuHeight(density)
            )
            spotlights.value = spotlights.value.addOrUpdate(item = spotLight)
        },
        noDataScreen = { NoConstructionSitesContentScreen() }
    ) {
        // The type argument is the event type of the swipe buttons, which onActionClick forwards
        // unchanged to the view model.
        ConstructionSitesContent<CdSitesViewModel.Event.Ui>(
            items = state.data.currentItems(),
            onItemClicked = {
                if (state.data.globalUserRole.hasRightTo(GlobalRight.Site.Open)) {
                    // Clicks without the Site.Open right are dropped; no event reaches the view
                    // model.
                    onEvent(CdSitesViewModel.Event.Ui.OpenSite(it))
                }
            },
            itemKey = { it.siteId },
            siteEndToStartActionButtons = { siteEndToStartActionButtons(it) },
            onActionClick = onEvent,
            searchText = state.data.searchText,
            onSearchTextUpdated = { onEvent(CdSitesViewModel.Event.Ui.SearchTextUpdated(it)) },
            globalSearchResult = state.data.globalSearchResult,
            onSearchResultItemClick = { onEvent(CdSitesViewModel.Event.Ui.LoadSearchResultItem(it)) },
            onSwipeRefresh = { onEvent(CdSitesViewModel.Event.Ui.SwipeRefreshRequested) },
            shouldScrollToFirstPosition = { state is CdSitesViewModel.State.Show && state.data.scrollPosition is ScrollPosition.FirstPosition },
            dialogContent = {
                when (state) {
                    is CdSitesViewModel.State.DeleteSiteConfirmation -> {
                        // The state alone is not enough: the dialog shows only while the
                        // confirmation state is Showing, so the state can stay
                        // DeleteSiteConfirmation with no dialog visible.
                        if (state.data.confirmationAlertDialogState is ConfirmationAlertDialogState.Showing) {
                            // Dismissing and cancelling both send Aborted, so only the confirm
                            // button reports Confirmed.
                            DefaultAlertDialog(
                                title = stringResource(R.string.dialog_delete),
                                message = stringResource(R.string.fc_confirm_delete_site_with_content),
                                checkBoxTitle = stringResource(R.string.delete_not_reversable),
                                onDismiss = { onEvent(CdSitesViewModel.Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Aborted)) },
                                onCancel = { onEvent(CdSitesViewModel.Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Aborted)) },
                                onConfirm = { onEvent(CdSitesViewModel.Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Confirmed)) }
                            )
                        }
                    }
                    is CdSitesViewModel.State.DeleteSiteNoRightMessage -> {
                        // This message has only a confirm button, so Confirmed is the only answer
                        // it can send.
                        DefaultAlertDialog(
                            title = stringResource(R.string.dialog_delete),
                            message = stringResource(R.string.app_permission_mandatory),
                            onConfirm = { onEvent(CdSitesViewModel.Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Confirmed)) },
                        )
                    }
                    else -> Unit
                }
            },
            onSpotlightDetected = { updatedSpotlight ->
                spotlights.value = spotlights.value.addOrUpdate(updatedSpotlight)
            },
            noSearchActivated = { isVisible ->
                showActionButton.value = state.data.globalUserRole.hasRightTo(GlobalRight.SiteSummary.Create) && isVisible
            }
        )
    }

    // Drawn after DefaultContentScreen so that in ShowSpotlights the overlay covers the content;
    // it shows the spotlights registered by earlier layouts, and its click sends CloseSpotLight.
    if (state is CdSitesViewModel.State.ShowSpotlights) {
        SpotlightScreen(
            spotlights = spotlights.value,
            onClicked = { onEvent(CdSitesViewModel.Event.Ui.CloseSpotLight) }
        )
    }
}

/**
 * Both buttons are always returned, even without the right. A missing right greys the button, and
 * the event carries the right as a flag for the handler to check.
 */
@Composable
internal fun siteEndToStartActionButtons(item: SummaryItem): List<SwipeMenuActionButton<CdSitesViewModel.Event.Ui>> =
    listOfNotNull(
        SwipeMenuActionButton(
            title = R.string.ab_edit,
            icon = R.drawable.ic_edit,
            backgroundColor = if (item.hasRightTo(Right.Site.Edit)) {
                // Example: a site whose rights include Site.Edit gets the transparentBlack
                // background and EditSite(item, true); without that right it gets fischerGrey7 and
                // EditSite(item, false).
                MaterialTheme.colors.transparentBlack()
            } else {
                MaterialTheme.colors.fischerGrey7()
            },
            onClickEvent = CdSitesViewModel.Event.Ui.EditSite(item, item.hasRightTo(Right.Site.Edit))
        ),
        SwipeMenuActionButton(
            title = R.string.ab_delete,
            icon = R.drawable.ic_trash,
            backgroundColor = if (item.hasRightTo(Right.Site.Delete)) {
                // Delete uses the theme's primary colour when allowed and the same fischerGrey7 as
                // Edit when not.
                MaterialTheme.colors.primary
            } else {
                MaterialTheme.colors.fischerGrey7()
            },
            onClickEvent = CdSitesViewModel.Event.Ui.DeleteSite(item, item.hasRightTo(Right.Site.Delete))
        )
    )

/**
 * Previews the list in the Show state with an admin role, two sites and a no-op onEvent; it calls
 * ConstructionSitesScreenUI directly and so skips the right check in ConstructionSitesScreen.
 */
@Preview
@Composable
fun ConstructionSitesScreenPreview(){
    // A site with role OWNER, firestop counts 1, 2 and 3, and activity stamped at the time the
    // preview renders.
    val item = CdSiteSummariesItem(
        siteId = SiteId("1"),
        name = Name("name"),
        siteAddress = null,
        hasPicture = HasPicture(true),
        firestopInitial = FirestopInitial(1),
        firestopInstalled = FirestopInstalled(2),
        firestopChecked = FirestopChecked(3),
        role = CmcdSiteRole.OWNER,
        lastActivityAt = LastActivityAt(System.currentTimeMillis()),
        lastActivityBy = LastActivityBy("name")
    )
    // The second item copies the first with its own siteId, since the list keys its rows by
    // siteId.
    ConstructionSitesScreenUI(
        state = CdSitesViewModel.State.Show(
            data = CdSitesViewModel.State.Data(
                searchText = SearchText.EMPTY,
                globalUserRole = CdGlobalUserRole.ADMIN,
                items = listOf(
                    item,
                    item.copy(siteId = SiteId("2"), name = Name("other name"))
                ).toSummaryItems()
            ),
        ),
        {}
    )
}
