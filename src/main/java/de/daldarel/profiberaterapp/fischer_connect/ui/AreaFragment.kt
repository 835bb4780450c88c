/*
 * Builds the area screen from its view model state. The constructor lambda reads the Load state
 * that newInstance stored in the fragment arguments under its class simple name and hands it to
 * Koin as the view model parameter, so the fragment must carry that argument before the view model
 * is created. ComposeLayout picks between a loading screen, the tabbed AreaViewPager, a processing
 * agreement dialog, an error screen or nothing, depending on the state. AreaViewPager holds a
 * bottom sheet, a delete confirmation dialog and the pager. Positioned pages and the tab row feed
 * a shared spotlight list, which is filtered to the current page while the state is
 * ShowSpotlights.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf
import android.content.res.Resources
import arrow.core.Either
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.rememberPagerState
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.MapPageSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TabRowType
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.ui.common.remove
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.util.compose.toDpSize
import de.daldarel.profiberaterapp.util.compose.toPx
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import kotlinx.coroutines.launch

/**
 * Fragment bound to AreaViewModel through ViewModelFragment. It sends BackPressed on back, and
 * ReturnedFromBackStack with an empty map when the fragment comes back from the back stack. It
 * also takes on the default fischer connect screen properties and spotlight support.
 */
class AreaFragment : ViewModelFragment<
    AreaViewModel.State,
    AreaViewModel.Event,
    AreaViewModel.Request
    >(
    AreaViewModel::class,
    {
        // Unwraps the Load state stored in the fragment arguments
        val arguments = arguments
        // The bundle key is the plain simple class name of the Load state, the same key
        // newInstance writes in its usual branch.
        val simpleName = AreaViewModel.State.Load::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // Arguments are null only when the fragment was created without newInstance or some other
        // code that sets arguments, so this fails before any view model exists.
        if (arguments == null) {
            throw BundleNullException
        }
        // From API 33 the typed getParcelable overload is used and older releases fall back to the
        // deprecated one. In both cases a missing or null entry ends in ArgumentNullException
        // naming the key.
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable(simpleName, AreaViewModel.State.Load::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<AreaViewModel.State.Load>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        // The unwrapped Load state becomes the single Koin injection parameter for AreaViewModel.
        parametersOf(parcelable)
    },
    AreaViewModel.Event.Ui.BackPressed,
    returnedFromBackstackEvent = { _, _ ->
        AreaViewModel.Event.Ui.ReturnedFromBackStack(hashMapOf())
    }
)

    , ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    companion object {
        /**
         * Creates the fragment and stores the given Load state in its arguments, so the
         * constructor lambda can read it back under the same key.
         */
        fun newInstance(data: AreaViewModel.State.Load): AreaFragment {
            val fragment = AreaFragment()
            // The array holds exactly one element, so the loop below runs once.
            val parcelables: Array<Parcelable> = arrayOf(data)
            val arguments = fragment.arguments ?: Bundle()
            for (parcelable in parcelables) {
                // The runtime class name is used as the key only when the static simple name is
                // literally "Parcelable". Otherwise the static Load name is used, and it matches
                // what the reader looks up.
                val simpleName = if (AreaViewModel.State.Load::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${AreaViewModel.State.Load::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    AreaViewModel.State.Load::class.java.simpleName
                }
                // Writing the same key twice fails with IllegalStateException instead of silently
                // overwriting. With a fresh Bundle this cannot happen for the single element.
                check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            // Arguments must be set before the fragment is attached, because the view model
            // factory reads them.
            fragment.arguments = arguments
            return fragment
        }
    }

    // Every state emitted by the view model is rendered inside AppTheme through ComposeLayout.
    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    // Maps each state to its screen. Calling exhaustive() on the result makes the when an
    // expression, so every state case must be listed here.
    @Composable
    fun ComposeLayout(
        state: AreaViewModel.State,
        onEvent: (AreaViewModel.Event) -> Unit
    ) {
        when (state) {
            is AreaViewModel.State.Load,
            is AreaViewModel.State.UploadAreaPlan -> {
                // Both the initial Load state and an ongoing area plan upload show only the
                // loading screen, because no area data is rendered yet.
                DefaultLoadingScreen()
            }
            is AreaViewModel.State.Show,
            is AreaViewModel.State.ShowSpotlights,
            is AreaViewModel.State.CreateProtocol,
            is AreaViewModel.State.StartIoTBoxCreationProcess,
            is AreaViewModel.State.ReloadProtocols,
            is AreaViewModel.State.ReloadSensors,
            is AreaViewModel.State.ReloadWashers,
            is AreaViewModel.State.DecommissionSensorGateway,
            is AreaViewModel.State.OpenSensorGatewaySummaryItem,
            is AreaViewModel.State.OpenSensorAnchor,
            is AreaViewModel.State.AcceptDataProcessingAgreement,
            is AreaViewModel.State.ProvisioningInProcess,
            is AreaViewModel.State.GoToRoot,
            is AreaViewModel.State.DeleteAreaPlan,
            is AreaViewModel.State.DeleteAreaPlanRequested,
            is AreaViewModel.State.OpenWasherSummaryItem,
            is AreaViewModel.State.EditProtocol,
            is AreaViewModel.State.EditClosedProtocol,
            is AreaViewModel.State.EditSignatures,
            is AreaViewModel.State.OpenWasherCreationProcess,
            is AreaViewModel.State.DecommissionSensorGatewayConfirmation,
            is AreaViewModel.State.DeleteSensorDisc,
            is AreaViewModel.State.AskForDelete,
            is AreaViewModel.State.OpenProtocolPdf,
            is AreaViewModel.State.FinalizeProtocol,
            is AreaViewModel.State.DeleteProtocolConfirmation,
            is AreaViewModel.State.DeleteProtocolState,
            is AreaViewModel.State.ClearCache,
            is AreaViewModel.State.Close -> {
                // All these states share the pager. AreaViewPager itself reacts to
                // OpenProtocolPdf, DeleteAreaPlanRequested and ShowSpotlights.
                AreaViewPager(state, onEvent)
            }
            is AreaViewModel.State.InvalidatedAccessToken,
            is AreaViewModel.State.UpdateRequired -> {
                // Nothing to render
            }
            is AreaViewModel.State.ProcessingAgreementDenied -> {
                // The callbacks are remembered with onEvent as key, so the dialog gets the same
                // lambda objects across recompositions until onEvent changes.
                val onNavigateToBack = remember(onEvent) {
                    { onEvent(CanGoToRoot.GoToRoot) }
                }
                val onAccept = remember(onEvent) {
                    { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) }
                }
                // Dismissing the dialog sends GoToRoot, and confirming it sends
                // AcceptDataProcessingAgreement.
                ProcessAgreementDialog(
                    onDismiss = onNavigateToBack,
                    onConfirm = onAccept
                ) {
                    // The previous state is rendered again through this same function as the
                    // dialog's content, so the screen stays visible behind the dialog.
                    ComposeLayout(state.previousState, onEvent)
                }
            }
            is AreaViewModel.State.ShowRequestError -> {
                // Shows the request error carried by the state, padded by Spacing.L.
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    state.requestError
                )
            }
        }.exhaustive()
    }

    // Adds the spotlight menu entry tinted with fischer_red. It returns a builder whose menu
    // triggers QuestionMarkMenuIconPressed.
    override fun dynamicMenu(
        menu: Menu?
    ): DynamicMenuBuilder<AreaViewModel.State, AreaViewModel.Event> {
        addSpotlightMenu(menu = menu, R.color.fischer_red)

        return DynamicMenuBuilder {
            triggers(AreaViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }
}

/**
 * Preview of the pager in the Show state with mock data and a no-op event handler.
 */
@Preview
@Composable
fun AreaViewPagerPreview() {
    AreaViewPager(AreaViewModel.State.Show(AreaViewModel.State.Data.MOCK)) {}
}

/**
 * Builds the pager screen for a loaded area. The bottom sheet state, the spotlight list and the
 * pager state are remembered here and shared by the nested callbacks.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AreaViewPager(
    state: AreaViewModel.State,
    onEvent: (AreaViewModel.Event) -> Unit
) {
    val context = LocalContext.current
    val resources = context.resources
    val density = LocalDensity.current
    // The sheet starts hidden. Any change to Hidden, for example by swiping the sheet away, first
    // sends CloseBottomSheet. Returning true accepts every change.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet)
            }
            true
        }
    )
    // Mutable spotlight list written by the position callbacks and read while the state is
    // ShowSpotlights.
    val spotlights = rememberSpotlights()

    AppTheme {
        // The app bar title is set only when the area is present, using its name and its site
        // name.
        state.data.area?.let {
            AppBarTitle(
                it.name.value,
                it.siteName.value
            )
        }
        // The loading overlay is shown only while a protocol PDF is being opened. The normal
        // content stays as its child.
        DefaultLoadingScreen(
            isVisible = state is AreaViewModel.State.OpenProtocolPdf
        ) {

            ModalBottomSheetLayout(
                sheetContent = {
                    val scope = rememberCoroutineScope()

                    state.data.areaViewBottomSheetLayouts.MapPageSheetLayouts(
                        toggleSheetVisibilityAndAction = { bool, action ->
                            scope.launch {
                                // show and hide suspend until the sheet animation finishes, so the
                                // action runs only after the sheet has changed. An exception from
                                // the animation or the action is printed and does not leave the
                                // coroutine.
                                try {
                                    if (bool) {
                                        bottomSheetState.show()
                                    } else {
                                        bottomSheetState.hide()
                                    }
                                    action(onEvent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        },
                        onCreateProtocol = {
                            when (it) {
                                is Either.Right -> {
                                    // Only a Right result creates a protocol, and a Left result is
                                    // ignored.
                                    onEvent(AreaViewModel.Event.Ui.CreateProtocol(it.value))
                                }
                                else -> {}
                            }
                        },
                        hideBottomSheet = {},
                        areaMapState = state.data.areaMapState,
                        onAreaPlanPicked = { plan, bytes ->
                            onEvent(
                                CanPickAreaPlanBottomSheetEvents.AreaPlanPicked(
                                    plan,
                                    bytes
                                )
                            )
                        },
                        onDeleteAreaPlan = {
                            onEvent(CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan)
                        }
                    )
                },
                sheetState = bottomSheetState
            ) {
                // The dialog appears only in the DeleteAreaPlanRequested state. Cancelling or
                // confirming sends the matching event, and the view model decides what happens
                // next.
                DefaultAlertDialogIfNecessary(
                    showDialog = {
                        state is AreaViewModel.State.DeleteAreaPlanRequested
                    },
                    title = stringResource(R.string.ab_delete),
                    message = stringResource(R.string.fc_delete_site_plan),
                    positiveButtonLabel = stringResource(R.string.ab_delete),
                    onDismiss = {
                        onEvent(AreaViewModel.Event.Ui.DeleteAreaPlanRequestCanceled)
                    },
                    onConfirm = {
                        onEvent(AreaViewModel.Event.Ui.DeleteAreaPlanRequestConfirmed)
                    }
                ) {

                    val modifier = Modifier.fillMaxWidth()
                    // Overview is always the first page. Protocols, Washers and Sensors appear
                    // only when their summary is non-null, so page indices shift: with no protocol
                    // summary but a washer summary, Washers sits at index 1.
                    val pages = listOfNotNull(
                        AreaPage.Overview(
                            PagerScreenPage.TabTitle.Icon(R.drawable.ic_area_plan_header)
                        ),
                        if (state.data.assemblyProtocolState.protocolSummary != null)
                            AreaPage.Protocols(
                                PagerScreenPage.TabTitle.Icon(R.drawable.ic_assembly_protocol_header)
                            )
                        else null,
                        if (state.data.sensorDiscState.sensorDiscSummary != null)
                            AreaPage.Washers(
                                PagerScreenPage.TabTitle.Icon(R.drawable.ic_washer_header)
                            )
                        else null,
                        if (state.data.sensorGatewayState.sensorGatewaySummary != null)
                            AreaPage.Sensors(
                                PagerScreenPage.TabTitle.Icon(R.drawable.ic_anchor_header)
                            )
                        else null
                    )
                    // The pager starts at the page index kept in the state data. Tab changes go
                    // back to the view model through SetCurrentTabIndex.
                    val pagerState = rememberPagerState(state.data.pageIndex)

                    PagerScreen(
                        modifier = modifier,
                        pages = pages,
                        state = state,
                        onEvent = onEvent,
                        pagerState = pagerState,
                        tabRowType = TabRowType.Fixed,
                        onPagePositioned = { positioned ->
                            if (state !is AreaViewModel.State.ShowSpotlights) {
                                // Spotlights are collected only outside ShowSpotlights, so the
                                // list stays fixed while it is shown. A description with add
                                // false, such as a removed Port, is taken out of the list.
                                val description = positioned.areaPageSpotlight(resources, density)
                                spotlights.value = if (description.add) {
                                    spotlights.value.addOrUpdate(description)
                                } else {
                                    spotlights.value.remove(description)
                                }
                            }
                        },
                        onTabRowPositioned = { position ->
                            if (state !is AreaViewModel.State.ShowSpotlights) {
                                // Each time the tab row is positioned the list is cleared, page
                                // spotlights included, and then only the tab bar spotlight is
                                // added. Pages positioned afterwards add theirs again.
                                spotlights.value = listOf()
                                val description = position.tabBarSpotLight(density, resources)
                                spotlights.value = spotlights.value.addOrUpdate(description)
                            }
                        },
                        onPageChanged = { eventMapper ->
                            onEvent(AreaViewModel.Event.Ui.SetCurrentTabIndex(eventMapper))
                        }
                    )

                    if (state is AreaViewModel.State.ShowSpotlights) {
                        // Turns the page at the current index into the fixed numbers used by
                        // areaPageSpotlight. For example, with pages [Overview, Washers] and
                        // pageIndex 1 this gives 2. An index outside the list gives -1, so only
                        // the tab bar spotlight is shown.
                        val currentPageNr = when (pages.getOrNull(state.data.pageIndex)) {
                            is AreaPage.Overview -> 0
                            is AreaPage.Protocols -> 1
                            is AreaPage.Washers -> 2
                            is AreaPage.Sensors -> 3
                            else -> -1
                        }
                        // Clicking anywhere on the spotlight overlay sends CloseSpotLight.
                        SpotlightScreen(
                            // only the tab bar and the spotlights of the currently shown page
                            spotlights = spotlights.value.filter {
                                // A page spotlight is kept only when its page number equals the
                                // fixed number of the page at the current page index.
                                it.identifier == "TabBar" ||
                                        (it.identifier is PageIdentifier && it.identifier.pageNr == currentPageNr)
                            },
                            onClicked = {
                                onEvent(AreaViewModel.Event.Ui.CloseSpotLight)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Turns a positioned page element into its spotlight. Page numbers 0 to 3 match the mapping in
 * AreaViewPager, and each offset is moved down by plusMenuHeight. Both Sensors entries use a
 * horizontal arrangement, while the other pages use vertical. Any other subtype throws
 * IllegalArgumentException.
 */
private fun PagerScreenPage.Positioned.areaPageSpotlight(
    r: Resources,
    density: Density
) = when (this) {
    is AreaPage.Positioned.Overview -> {
        SpotlightDescription(
            identifier = PageIdentifier(0, "Action Button"),
            title = r.getString(titleRes),
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = position.plusMenuHeight(density)
        )
    }
    is AreaPage.Positioned.Protocols -> {
        SpotlightDescription(
            identifier = PageIdentifier(1, "Action Button"),
            title = r.getString(titleRes),
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = position.plusMenuHeight(density)
        )
    }
    is AreaPage.Positioned.Washers -> {
        SpotlightDescription(
            identifier = PageIdentifier(2, "Action Button"),
            title = r.getString(titleRes),
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = position.plusMenuHeight(density)
        )
    }
    is AreaPage.Positioned.Sensors.ActionButton -> {
        // The Sensors action button bubble is moved 4dp upward.
        SpotlightDescription(
            identifier = PageIdentifier(3, "Action Button"),
            title = r.getString(titleRes),
            arrangement = SpotlightDescription.Arrangement.Horizontal,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = position.plusMenuHeight(density),
            bubbleShift = DpOffset(0.dp, (-4).dp)
        )
    }
    is AreaPage.Positioned.Sensors.Port -> {
        // Shares page number 3 with the action button but uses the identifier "Port", so both can
        // be in the list at once. add is the negation of remove, which lets the page withdraw this
        // spotlight.
        SpotlightDescription(
            identifier = PageIdentifier(3, "Port"),
            title = r.getString(titleRes),
            arrangement = SpotlightDescription.Arrangement.Horizontal,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = position.plusMenuHeight(density),
            add = this.remove.not()
        )
    }
    else -> throw IllegalArgumentException("compiler bug: this case cannot happened!")
}


/**
 * Builds the rectangular tab bar spotlight under the fixed "TabBar" identifier that the filter
 * always keeps. The rectangle is narrower than the bar by twice Spacing.L and is 77 percent of its
 * height. For a 300dp by 50dp bar it is 38.5dp high, and its bubble is moved 42dp to the right.
 */
fun Position.tabBarSpotLight(
    density: Density,
    resources: Resources
): SpotlightDescription {
    // Converts the measured size to dp, because the shape sizes and Spacing.L are in dp.
    val size = size.toDpSize(density)
    val offset = rootOffset
    // rootOffset is moved right by Spacing.L converted to pixels, which centres the narrowed
    // rectangle, and then down by plusMenuHeight like the page spotlights.
    return SpotlightDescription(
        identifier = "TabBar",
        title = resources.getString(R.string.spotlight_choose_service),
        arrangement = SpotlightDescription.Arrangement.Vertical,
        shape = SpotlightDescription.Shape.Rectangle(
            size.copy(width = size.width - (Spacing.L * 2)),
            size.height * 0.77f
        ),
        rootOffset = offset.copy(x = offset.x + Spacing.L.toPx(density)).plusMenuHeight(density),
        bubbleShift = DpOffset(size.width * 0.14f, 0.dp)
    )
}
