/*
 * Shows and edits a third-party product through a view model built from the fragment arguments,
 * drawing each view-model state as a Compose screen. newInstance stores the product data in the
 * argument bundle, and Koin passes that bundle to the view model as a parameter. User actions go
 * back as events: form edits become UpdatedItem, the sheet's save button becomes Save, and the
 * menu's delete entry opens a confirmation dialog whose buttons confirm or close it. Returning to
 * this screen from the back stack sends Refresh, whatever the callback receives.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.template_layout.Ui
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.DeleteSpotlights
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

class EditThirdPartyProductFragment : ViewModelFragment<State, Event, Request>(
    EditThirdPartyProductViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    returnedFromBackstackEvent = { _, _ -> Event.Ui.Refresh },
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, DeleteSpotlights {

    companion object {
        /**
         * Wraps the data in a one-element array so the keying loop below handles it like any list
         * of parcelables.
         */
        fun newInstance(
            data: State.Data
        ) = EditThirdPartyProductFragment().apply {
            // Each parcelable is stored under the simple name of its class
            arguments = Bundle().apply {
                arrayOf<Parcelable>(data).forEach { parcelable ->
                    val key = if (State.Data::class.java.simpleName == "Parcelable") {
                        DebugLog.w(
                            "BundleExtension",
                            "Changed simpleName: ${parcelable.javaClass.simpleName} (${State.Data::class.java.simpleName})"
                        )
                        parcelable.javaClass.simpleName
                    } else {
                        State.Data::class.java.simpleName
                    }
                    // A second parcelable that maps to the same key throws instead of replacing
                    // the first one.
                    if (containsKey(key)) {
                        throw IllegalStateException("Bundle already contains key: $key")
                    }
                    DebugLog.d("BundleExtension", "simpleName: $key")
                    putParcelable(key, parcelable)
                }
            }
        }
    }

    override val compose = compose { state, event ->
        AppTheme {
            // The five editing-related states share one form drawn from state.data, so the form
            // stays on screen while an item is created, updated or deleted; any state not matched
            // here draws nothing.
            when(state) {
                is State.Load -> DefaultLoadingScreen()

                is State.Show, is State.Create,
                    is State.Update, is State.DeleteItem,
                is State.DeletionSuccessful -> {
                    Show(data = state.data, onEvent = event)
                }

                is State.ShowDeleteDialog -> DefaultAlertDialog(
                    modifier = Modifier.padding(Spacing.L),
                    title = stringResource(R.string.ab_delete),
                    message = stringResource(R.string.cd_delete_3rd_party_product),
                    positiveButtonLabel = stringResource(R.string.ab_delete),
                    negativeButtonLabel = stringResource(R.string.cancel),
                    onDismiss = { event(Event.Ui.CloseDeleteDialog) },
                    onConfirm = { event(Event.Ui.ConfirmDelete) }
                )

                is State.ShowRequestError -> {
                    // The error screen replaces the form entirely and sends no events.
                    RequestErrorScreen(
                        modifier = Modifier.padding(Spacing.L),
                        requestError = state.requestError
                    )
                }

                else -> {}
            }
        }
    }

    // Sets up the delete spotlight menu in black, then returns a builder whose menu action sends
    // OpenDeleteDialog; the dialog is drawn once the state becomes ShowDeleteDialog.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<State, Event> {
        deleteSpotlightMenu(menu, R.color.black)
        return DynamicMenuBuilder { triggers(Event.Ui.OpenDeleteDialog) }
    }

    @Composable
    fun Show(
        data: State.Data,
        onEvent: (Event) -> Unit,
    ) {
        val standardBottomSheetLayoutState = data.standardBottomSheetLayoutState

        // The sheet starts collapsed, and its confirmStateChange lambda returns false, which
        // vetoes changes proposed by swiping. The sheet therefore moves through the expand and
        // collapse calls below and Toggle.
        val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(
                BottomSheetValue.Collapsed
            ) { false }
        )

        // With sheetPeekHeight at 0 dp, a collapsed sheet is fully hidden. The content padding
        // reads start and end for left-to-right and writes them back as start and end, so they are
        // copied unchanged. It adds 80 dp to the scaffold's bottom inset. Each field edit reaches
        // the view model as UpdatedItem.
        BottomSheetScaffold(
            sheetContent = {
                standardBottomSheetLayoutState.sheet.let { sheet ->
                    if (sheet is HasSaveButtonSheet.SaveButtonSheet) {
                        // Only a save-button sheet draws anything, and its save action sends Save;
                        // any other sheet type leaves the sheet empty.
                        sheet.Layout { onEvent(Event.Ui.Save) }
                    }
                }

                LaunchedEffect(standardBottomSheetLayoutState) {
                    // The effect is keyed on the layout state. It restarts only when a layout
                    // state that is not equal to the previous one arrives, then expands or
                    // collapses the sheet to match its isVisible flag.
                    if (standardBottomSheetLayoutState.isVisible) {
                        bottomSheetScaffoldState.bottomSheetState.expand()
                    } else {
                        bottomSheetScaffoldState.bottomSheetState.collapse()
                    }
                }

                bottomSheetScaffoldState.Toggle(standardBottomSheetLayoutState)
            },
            scaffoldState = bottomSheetScaffoldState,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            sheetPeekHeight = 0.dp,
            content = { innerPaddings ->
                data.layout.Ui(
                    contentPadding = PaddingValues(
                        start = innerPaddings.calculateStartPadding(LayoutDirection.Ltr),
                        top = innerPaddings.calculateTopPadding(),
                        end = innerPaddings.calculateEndPadding(LayoutDirection.Ltr),
                        // extra space below the content
                        bottom = innerPaddings.calculateBottomPadding() + 80.dp
                    ),
                    onSectionItemChanged = { component ->
                        onEvent(Event.Ui.UpdatedItem(component))
                    }
                )
            }
        )

    }

}
