/*
 * Shows the monitoring area's list of construction sites as a Compose screen inside a fragment.
 * The fragment binds CmSitesViewModel and hands each emitted State to ConstructionSitesScreen.
 * That function picks one of four outputs by state type: the list UI, the agreement dialog, an
 * error screen, or nothing. The list UI wraps DefaultContentScreen around ConstructionSitesContent
 * and forwards each user action to the view model as an Event. It also gathers spotlight positions
 * into remembered state, which is drawn only while the state is ShowSpotlights.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.view.Menu

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.RequestRefreshEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.ConstructionSitesContent
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.currentItems
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CommonEvent
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.GoToRootEvent
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.transparentBlack
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton
import de.pelnora.common.util.extensions.exhaustive

/**
 * The view model gets the fragment's arguments through parametersOf. The
 * returnedFromBackstackEvent lambda ignores both of its arguments and always yields
 * RequestRefresh.RequestRefresh. Screen properties are delegated to
 * fischerConnectDefaultScreenProperties.
 */
class CmSitesFragment :
    ViewModelFragment<CmSitesViewModel.State, CmSitesViewModel.Event, CmSitesViewModel.Request>(
        viewModelType = CmSitesViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        returnedFromBackstackEvent = { _, _ ->
            RequestRefreshEvent.RequestRefresh
        }
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights
    {

    // The lambda only passes state and send on, so all rendering decisions live in the top-level
    // composables below.
    override val compose = compose { state: CmSitesViewModel.State, send: (CmSitesViewModel.Event) -> Unit ->
        ConstructionSitesScreen(state, send)
    }

    // The spotlight menu entry, tinted fischer_red, is added before the builder is returned. The
    // builder registers QuestionMarkMenuIconPressed as the event the menu triggers.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<CmSitesViewModel.State, CmSitesViewModel.Event> {
        addSpotlightMenu(menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(CmSitesViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    companion object {
        /**
         * No arguments bundle is set here, so the arguments passed to parametersOf are null for
         * fragments made this way.
         */
        fun newInstance() = CmSitesFragment()
    }


}

/**
 * Maps each view model state to what is drawn. Some states draw their previousState recursively,
 * so an overlay or pass-through keeps the earlier screen visible beneath it.
 */
@Composable
internal fun ConstructionSitesScreen(
    state: CmSitesViewModel.State,
    onEvent: (CmSitesViewModel.Event) -> Unit,
) {
    // This when is the receiver of exhaustive(), which makes it an expression, so the compiler
    // requires every case to be covered.
    when (state) {
        is CmSitesViewModel.State.Load,
        is CmSitesViewModel.State.Show,
        is CmSitesViewModel.State.FilterSites,
        is CmSitesViewModel.State.SortSites,
        is CmSitesViewModel.State.DeleteSite,
        is CmSitesViewModel.State.DeleteSiteConfirmation,
        is CmSitesViewModel.State.DeleteSiteNoRightMessage,
        is CmSitesViewModel.State.OpenConstructionSite,
        is CmSitesViewModel.State.EditConstructionSite,
        is CmSitesViewModel.State.AddConstructionSite,
        is CmSitesViewModel.State.ShowSpotlights,
        is CmSitesViewModel.State.SpotlightUpdated,
        is CmSitesViewModel.State.AcceptDataProcessingAgreement,
        -> {
            // All these states share one list UI, and the differences between them appear inside
            // it. The two delete-dialog states show their dialogs, and ShowSpotlights adds the
            // overlay.
            ConstructionSitesScreenUI(
                state = state,
                onEvent = onEvent
            )
        }

        is CmSitesViewModel.State.ProcessingAgreementDenied -> {
            // The dialog is drawn over the screen rendered for previousState. Dismiss sends
            // GoToRoot and confirm sends AcceptDataProcessingAgreement.
            ProcessAgreementDialog(
                onDismiss = { onEvent(GoToRootEvent.GoToRoot) },
                onConfirm = { onEvent(CommonEvent.AcceptDataProcessingAgreement) },
                backgroundLayout = {
                    ConstructionSitesScreen(
                        state = state.previousState,
                        onEvent = onEvent
                    )
                }
            )
        }

        is CmSitesViewModel.State.Close -> {
            // There is no explicit action to fulfill here.
        }

        is CmSitesViewModel.State.InvalidatedAccessToken -> {
            // There is no explicit action to fulfill here.
        }

        is CmSitesViewModel.State.UpdateRequired -> {
            // There is no explicit action to fulfill here.
        }

        is CmSitesViewModel.State.ShowRequestError -> {
            // On a request error, the whole list is replaced by the error view with Spacing.L
            // padding.
            RequestErrorScreen(
                modifier = Modifier.padding(Spacing.L),
                requestError = state.requestError
            )
        }

        is CmSitesViewModel.State.ShowOnboarding -> {
            // Nothing onboarding-specific is drawn here; only the screen for previousState is
            // rendered.
            ConstructionSitesScreen(
                state = state.previousState,
                onEvent = onEvent
            )
        }
    }.exhaustive()
}

/**
 * Builds the list screen along with its dialogs, the add button and the spotlight overlay, all
 * driven by the state type.
 */
@Composable
private fun ConstructionSitesScreenUI(
    state: CmSitesViewModel.State,
    onEvent: (CmSitesViewModel.Event) -> Unit,
) {
    val density = LocalDensity.current
    // This flag is local UI state, set from the content's noSearchActivated callback, and it
    // controls whether DefaultContentScreen shows the add button.
    var showActionButton by remember { mutableStateOf(true) }
    // The button position and every detected spotlight are merged into this state through
    // addOrUpdate.
    val spotlights = rememberSpotlights()
    // The title is resolved here because stringResource can only be called in composition, not
    // inside the positioning callback.
    val actionButtonSpotlightTitle = stringResource(R.string.spotlight_add_site)

    // hasData is true during Load even with no items, so the empty screen never shows while
    // loading. For example, Load with 0 items gives hasData and isLoading both true. Show with 0
    // items gives hasData false, so CmSitesEmptyLambda is drawn.
    DefaultContentScreen(
        hasData = { state.data.items.isNotEmpty() || state is CmSitesViewModel.State.Load },
        isLoading = { state is CmSitesViewModel.State.Load },
        showActionButton = { showActionButton },
        onCreateButtonClicked = { onEvent(CmSitesViewModel.Event.Ui.AddConstructionClicked) },
        onActionButtonPositioned = { position ->
            spotlights.value = spotlights.value.addOrUpdate(
                SpotlightDescription(
                    identifier = "ActionButton",
                    title = actionButtonSpotlightTitle,
                    arrangement = SpotlightDescription.Arrangement.Vertical,
                    shape = SpotlightDescription.Shape.Circle(),
                    rootOffset = position.rootOffset.plusMenuHeight(density)
                )
            )
        },
        noDataScreen = { CmSitesEmptyLambda() }
    ) {
        // Rows are keyed by siteId. Scrolling to the top is requested only when the state is Show
        // and its scrollPosition is FirstPosition. Clicking a search result does nothing.
        ConstructionSitesContent<CmSitesViewModel.Event.Ui>(
            items = state.data.currentItems(),
            onItemClicked = { item -> onEvent(CmSitesViewModel.Event.Ui.OpenConstructionSiteArea(item)) },
            itemKey = { it.siteId },
            siteEndToStartActionButtons = { constructionSite ->
                siteEndToStartActionButtons(item = constructionSite)
            },
            onActionClick = { event -> onEvent(event) },
            searchText = state.data.searchText,
            onSearchTextUpdated = { searchText -> onEvent(CmSitesViewModel.Event.Ui.SearchTextUpdated(searchText)) },
            onSearchResultItemClick = {},
            onSwipeRefresh = { onEvent(CmSitesViewModel.Event.Ui.SwipeRefreshRequested) },
            shouldScrollToFirstPosition = { state is CmSitesViewModel.State.Show && state.data.scrollPosition is ScrollPosition.FirstPosition },
            dialogContent = {
                when (state) {
                    is CmSitesViewModel.State.DeleteSiteConfirmation -> {
                        // In DeleteSiteConfirmation, the dialog appears only while the dialog
                        // state is Showing. Dismiss sends AlertDialogEvent(Aborted) and confirm
                        // sends AlertDialogEvent(Confirmed).
                        if (state.data.confirmationAlertDialogState is ConfirmationAlertDialogState.Showing) {
                            DefaultAlertDialog(
                                title = stringResource(R.string.dialog_delete),
                                message = stringResource(R.string.fc_confirm_delete_site_with_content),
                                checkBoxTitle = stringResource(R.string.delete_not_reversable),
                                onDismiss = {
                                    onEvent(
                                        CmSitesViewModel.Event.Ui.AlertDialogEvent(
                                            ConfirmationAlertDialogState.Event.Aborted
                                        )
                                    )
                                },
                                onConfirm = {
                                    onEvent(
                                        CmSitesViewModel.Event.Ui.AlertDialogEvent(
                                            ConfirmationAlertDialogState.Event.Confirmed
                                        )
                                    )
                                }
                            )
                        }
                    }

                    is CmSitesViewModel.State.DeleteSiteNoRightMessage -> {
                        // This dialog has only a confirm action, and it sends the same
                        // AlertDialogEvent(Confirmed) as the delete confirmation dialog.
                        DefaultAlertDialog(
                            title = stringResource(R.string.dialog_delete),
                            message = stringResource(R.string.app_permission_mandatory),
                            onConfirm = {
                                onEvent(
                                    CmSitesViewModel.Event.Ui.AlertDialogEvent(
                                        ConfirmationAlertDialogState.Event.Confirmed
                                    )
                                )
                            }
                        )
                    }

                    else -> {
                        // Do nothing
                    }
                }
            },
            onSpotlightDetected = { spotlightDescription ->
                spotlights.value = spotlights.value.addOrUpdate(spotlightDescription)
            },
            noSearchActivated = { showActionButton = it }
        )
    }

    // The overlay is composed after DefaultContentScreen so it is drawn on top. It shows whatever
    // spotlights have been collected so far, and a click sends CloseSpotLight.
    if (state is CmSitesViewModel.State.ShowSpotlights) {
        SpotlightScreen(
            spotlights = spotlights.value,
            onClicked = { onEvent(CmSitesViewModel.Event.Ui.CloseSpotLight) }
        )
    }
}

/**
 * Builds the swipe buttons revealed from end to start for one site row. The edit button comes
 * first, then the delete button.
 */
@Composable
internal fun siteEndToStartActionButtons(
    item: SummaryItem,
): List<SwipeMenuActionButton<CmSitesViewModel.Event.Ui>> {
    val editSwipeAction = SwipeMenuActionButton<CmSitesViewModel.Event.Ui>(
        title = R.string.ab_edit,
        icon = R.drawable.ic_edit,
        backgroundColor = MaterialTheme.colors.transparentBlack(),
        onClickEvent = CmSitesViewModel.Event.Ui.EditSiteClicked(item)
    )

    // The delete button is always present. With the Site.Delete right it uses the primary colour,
    // otherwise fischerGrey7. Its event carries the same hasRight value, so the view model
    // receives the right together with the click.
    val deleteSwipeAction = SwipeMenuActionButton<CmSitesViewModel.Event.Ui>(
        title = R.string.ab_delete,
        icon = R.drawable.ic_trash,
        backgroundColor = when {
            item.hasRightTo(Right.Site.Delete) -> MaterialTheme.colors.primary
            else -> MaterialTheme.colors.fischerGrey7()
        },
        onClickEvent = CmSitesViewModel.Event.Ui.DeleteSiteClicked(
            item = item,
            hasRight = item.hasRightTo(Right.Site.Delete)
        )
    )

    // Both values are non-null, so the result always holds exactly two buttons.
    return listOfNotNull(editSwipeAction, deleteSwipeAction)
}

/**
 * The AppTheme body is empty, so this function draws nothing.
 */
@Composable
private fun ShowConstructionSitesPreview() {
    AppTheme {

    }
}
