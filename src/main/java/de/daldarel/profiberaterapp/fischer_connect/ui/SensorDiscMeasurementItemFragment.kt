/*
 * Shows one sensor disc measurement and lets the user edit its notes and pictures, drawing the
 * screen from view model states and sending user actions back as events. The fragment's arguments
 * bundle goes to the view model through Koin's parametersOf, and newInstance is what fills that
 * bundle with a starting State. ComposeLayout chooses what to draw for each State. Show draws the
 * app bar, the delete dialog and the spotlight overlay around HistoryContent. HistoryContent draws
 * the bottom sheet and the scrolling column, and reports where the notes field sits so that Show
 * can place a spotlight on it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurement
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.DeletePicture
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.PickPicture
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.ShowOrDeletePicture
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.WasherMeasurementBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.rememberModalState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenHorizontal
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultMultiLineTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Gallery
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.util.humanReadableShortDateTime
import de.pelnora.common.feedbacksystem.android.AppBarTitle

/**
 * Pressing back sends SaveChangesOrClose to the view model, so the view model decides whether to
 * save the notes or close the screen.
 */
class SensorDiscMeasurementItemFragment :
    ViewModelFragment<
            SensorDiscMeasurementItemViewModel.State,
            SensorDiscMeasurementItemViewModel.Event,
            SensorDiscMeasurementItemViewModel.Request>(
        viewModelType = SensorDiscMeasurementItemViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = SensorDiscMeasurementItemViewModel.Event.Ui.SaveChangesOrClose
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    // Adds the spotlight menu item in fischer_red, then returns a builder whose menu entry sends
    // QuestionMarkMenuIconPressed.
    override fun dynamicMenu(
        menu: Menu?
    ): DynamicMenuBuilder<SensorDiscMeasurementItemViewModel.State, SensorDiscMeasurementItemViewModel.Event> {
        addSpotlightMenu(menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(SensorDiscMeasurementItemViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    // Each new State from the view model is drawn again inside AppTheme, and every callback sends
    // its event through onEvent.
    override val compose = compose { state, onEvent ->

        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    // Every State case must be listed, because exhaustive() makes a missing branch fail to
    // compile.
    @Composable
    fun ComposeLayout(
        state: SensorDiscMeasurementItemViewModel.State,
        onEvent: (SensorDiscMeasurementItemViewModel.Event) -> Unit
    ): Unit = when (state) {

        is SensorDiscMeasurementItemViewModel.State.Load -> {
            // Shows only a loading screen while the data loads, so Show never reads data that is
            // not there yet.
            DefaultLoadingScreen()
        }

        is SensorDiscMeasurementItemViewModel.State.Show,
        is SensorDiscMeasurementItemViewModel.State.ShowSpotlights,
        is SensorDiscMeasurementItemViewModel.State.Close,
        is SensorDiscMeasurementItemViewModel.State.SavePicture,
        is SensorDiscMeasurementItemViewModel.State.SaveChanges,
        is SensorDiscMeasurementItemViewModel.State.DeletePicture,
        is SensorDiscMeasurementItemViewModel.State.ConfirmDeletePicture,
        -> {
            // All these working states share one layout. Show picks the dialog or the spotlight
            // overlay by checking the exact state type itself.
            Show(state, onEvent)
        }

        is SensorDiscMeasurementItemViewModel.State.ShowRequestError -> {
            // A failed request takes the whole screen, padded by Spacing.L.
            RequestErrorScreen(
                modifier = Modifier.padding(Spacing.L),
                requestError = state.requestError
            )
        }

        is SensorDiscMeasurementItemViewModel.State.AcceptDataProcessingAgreement -> {
            // Draws the state that came before this one, so the screen behind the agreement step
            // looks unchanged.
            ComposeLayout(state.previousState, onEvent)
        }

        is SensorDiscMeasurementItemViewModel.State.InvalidatedAccessToken -> {
            // Same as the agreement case. The earlier state stays visible while the access token
            // is handled.
            ComposeLayout(state.previousState, onEvent)
        }

        is SensorDiscMeasurementItemViewModel.State.ProcessingAgreementDenied -> {
            // Dismissing the dialog goes back to the root, and confirming it accepts the
            // agreement. Both are shared FischerConnect events, not events of this view model.
            ProcessAgreementDialog(
                onDismiss = { onEvent(CanGoToRoot.GoToRoot) },
                onConfirm = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) },
            ) {

                // The earlier state is drawn as the dialog's content, so the measurement stays in
                // view behind it.
                ComposeLayout(state.previousState, onEvent)
            }
        }

        is SensorDiscMeasurementItemViewModel.State.UpdateRequired,
        is SensorDiscMeasurementItemViewModel.State.GoToRoot,
        -> {
            // show nothing
        }

    }.exhaustive()

    // The companion object builds fragments whose arguments already carry the starting State.
    companion object {

        // The view model reads the state from arguments through parametersOf, so arguments must be
        // set before the fragment is attached.
        fun newInstance(state: SensorDiscMeasurementItemViewModel.State) =
            SensorDiscMeasurementItemFragment().also {
                // A fragment that was just made has no arguments, so a new Bundle is used. Any
                // existing arguments are kept and added to.
                val arguments = it.arguments ?: Bundle()
                // The loop runs once, for the single state passed in.
                for (parcelable in arrayOf<Parcelable>(state)) {
                    // the declared type's simple name is the bundle key, unless it is only "Parcelable"
                    val simpleName =
                        if (SensorDiscMeasurementItemViewModel.State::class.java.simpleName == "Parcelable") {
                            // Warns and falls back to the runtime class name. Here the declared
                            // type is the nested State class, whose simple name is "State", so the
                            // other branch is taken and the key is "State".
                            DebugLog.w(
                                "BundleExtension",
                                "Changed simpleName: ${parcelable.javaClass.simpleName} (" +
                                        "${SensorDiscMeasurementItemViewModel.State::class.java.simpleName})"
                            )
                            parcelable.javaClass.simpleName
                        } else {
                            SensorDiscMeasurementItemViewModel.State::class.java.simpleName
                        }
                    // Writing the same key twice would silently replace the earlier value, so a
                    // duplicate key throws instead.
                    if (arguments.containsKey(simpleName)) {
                        throw IllegalStateException("Bundle already contains key: $simpleName")
                    }
                    DebugLog.d("BundleExtension", "simpleName: $simpleName")
                    arguments.putParcelable(simpleName, parcelable)
                }
                // The bundle is assigned back so that a new Bundle made above becomes the
                // fragment's arguments.
                it.arguments = arguments
            }
    }

}

/**
 * Reads state.data from whichever state it gets, so any State passed here must carry data.
 */
@Composable
internal fun Show(
    state: SensorDiscMeasurementItemViewModel.State,
    onEvent: (SensorDiscMeasurementItemViewModel.Event) -> Unit
) {
    // The density is captured during composition because plusMenuHeight needs it inside the
    // positioning callback, which runs outside composition.
    val density = LocalDensity.current

    // The title is resolved here because stringResource only works during composition, and the
    // callback that uses it runs later.
    val descriptionSpotlightTitle = stringResource(id = R.string.spotlight_sensordisc_notes)

    // The spotlight list is remembered across recompositions and filled in when the notes field
    // reports its position.
    var spotlights by rememberSpotlights()
    val measurement = state.data.measurement

    // When there is no measurement, nothing is drawn, not even the app bar title.
    if (measurement != null) {
        // The title is the last-modified time. The subtitle is the disc name, or empty when there
        // is none.
        AppBarTitle(
            title = measurement.lastModifiedAt.value.formatted(),
            subTitle = state.data.name?.value ?: ""
        )

        AnimateScreenHorizontal {

            // The dialog appears only in ConfirmDeletePicture. The cast in onConfirm relies on
            // this, since the confirm button exists only while that state is shown.
            DefaultAlertDialogIfNecessary(
                showDialog = { state is SensorDiscMeasurementItemViewModel.State.ConfirmDeletePicture },
                title = stringResource(id = R.string.dialog_delete),
                message = stringResource(id = R.string.fc_confirm_delete_site_with_content),
                positiveButtonLabel = stringResource(id = R.string.ab_delete),
                negativeButtonLabel = stringResource(id = R.string.cancel),
                onDismiss = {
                    onEvent(SensorDiscMeasurementItemViewModel.Event.Ui.CloseDialog)
                },
                onConfirm = {
                    val dialogState =
                        state as SensorDiscMeasurementItemViewModel.State.ConfirmDeletePicture
                    onEvent(
                        SensorDiscMeasurementItemViewModel.Event.Ui.DeletePictureConfirmed(
                            dialogState.pictureId
                        )
                    )
                },

                ) {


                // Notes are shown from changedNotes, the edited value, not from the measurement
                // itself.
                HistoryContent(
                    measurement,
                    state.data.changedNotes?.value,
                    state.data.sensorDiscId.value,
                    state.data.name?.value,
                    state.data.bottomSheetViewModelState,
                    onEvent = onEvent,
                    onDescriptionPositioned = { descriptionPosition ->
                        val descriptionSpotlight = SpotlightDescription(
                            identifier = "Description",
                            title = descriptionSpotlightTitle,
                            arrangement = SpotlightDescription.Arrangement.Vertical,
                            shape = SpotlightDescription.Shape.Circle(),
                            rootOffset = descriptionPosition.rootOffset
                                .plusMenuHeight(density)
                                .let {
                                    // Moves the spotlight from the field's top-left corner to its
                                    // centre. For example, a corner at (20, 300) after adding the
                                    // menu height, on a field 400 wide and 120 high, gives a
                                    // centre of (220, 360).
                                    it.copy(
                                        x = it.x + descriptionPosition.size.width / 2,
                                        y = it.y + descriptionPosition.size.height / 2
                                    )
                                }
                        )
                        spotlights = spotlights.addOrUpdate(descriptionSpotlight)
                    }
                )
            }
            // The overlay is drawn only in ShowSpotlights. Tapping anywhere on it sends
            // CloseSpotlight.
            if (state is SensorDiscMeasurementItemViewModel.State.ShowSpotlights) {
                SpotlightScreen(
                    spotlights = spotlights,
                    onClicked = {
                        onEvent(SensorDiscMeasurementItemViewModel.Event.Ui.CloseSpotlight)
                    }
                )
            }
        }
    }
}

/**
 * ExperimentalMaterialApi is needed for ModalBottomSheetLayout. The sheet's content comes from
 * bottomSheetViewModelState, and the column below it is the main content.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun HistoryContent(
    measurement: CmSensorDiscMeasurement,
    changedNotes: String?,
    sensorDiscId: String,
    name: String?,
    bottomSheetViewModelState: BottomSheetViewModelState<WasherMeasurementBottomSheetLayouts>,
    onEvent: (SensorDiscMeasurementItemViewModel.Event) -> Unit,
    onDescriptionPositioned: (Position) -> Unit
) {
    // This one lambda is given to the modal state and to two of the sheets, so every way of
    // closing a sheet sends the same CloseBottomSheet event.
    val closeBottomSheet: () -> Unit = {
        onEvent(SensorDiscMeasurementItemViewModel.Event.Ui.CloseBottomSheet)
    }
    // The modal state ties the sheet's visibility to the view model, and it uses closeBottomSheet
    // when the sheet is closed from the UI.
    val modalState = rememberModalState(closeBottomSheet = closeBottomSheet)
    ModalBottomSheetLayout(
        sheetState = modalState.rememberedState,
        sheetContent = {
            bottomSheetViewModelState.UpdateState(modalState) { layout: WasherMeasurementBottomSheetLayouts -> with(layout) {
                // Any layout not listed here draws an empty sheet.
                when (this) {
                    is WasherMeasurementBottomSheetLayouts.DeletePicture -> DeletePicture {
                        // This sheet sends DeletePictureConfirmed straight away, without going
                        // through the ConfirmDeletePicture dialog.
                        onEvent(SensorDiscMeasurementItemViewModel.Event.Ui.DeletePictureConfirmed(pictureId))
                    }

                    is WasherMeasurementBottomSheetLayouts.PickPicture -> PickPicture(
                        onDismiss = closeBottomSheet,
                        onMimetypeAndByteArray = { mimeType, byteArray ->
                            onEvent(
                                SensorDiscMeasurementItemViewModel.Event.Ui.PicturePicked(
                                    Picture(
                                        mimeType,
                                        byteArray
                                    )
                                )
                            )
                        }
                    )

                    is WasherMeasurementBottomSheetLayouts.ShowOrDeletePicture -> ShowOrDeletePicture(
                        closeBottomSheet,
                        {
                            // Deleting from the picture viewer only asks for confirmation. The
                            // view model is then expected to move to ConfirmDeletePicture, which
                            // opens the dialog in Show.
                            onEvent(
                                SensorDiscMeasurementItemViewModel.Event.Ui.ConfirmDeletePicture(pictureId)
                            )
                        },
                        measurement.pictureIds.indexOf(pictureId),
                        *measurement.pictureUris().toTypedArray()
                    )

                    else -> {}
                }
            } }
        }
    ) {
        // The column scrolls vertically, so the notes field and gallery can still be reached on
        // short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Spacing.L)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(
                    top = Spacing.XXXL
                ),
                text = stringResource(id = R.string.fc_dw_measurement_title),
                style = MaterialTheme.typography.h2,
                color = MaterialTheme.colors.fischerRed()
            )

            // The name line is left out when the disc has no name. The padding above it goes with
            // it.
            if (name != null) {
                Text(
                    modifier = Modifier.padding(top = Spacing.XL),
                    text = name,
                    style = MaterialTheme.typography.h4
                )
            }

            // The sensor disc id is put into a formatted string resource, followed by the creation
            // time without extra padding.
            Text(
                modifier = Modifier.padding(top = Spacing.S),
                text = stringResource(id = R.string.fc_dw_measurement_id, sensorDiscId),
                style = MaterialTheme.typography.body1.color(MaterialTheme.colors.colorTextNormal())
            )

            Text(
                text = stringResource(id = R.string.fc_dw_created_at, measurement.createdAt.value.humanReadableShortDateTime()),
                style = MaterialTheme.typography.body1.color(MaterialTheme.colors.colorTextNormal())
            )

            // The percent reading is the largest text on the screen, and the temperature sits
            // under it in a smaller grey style.
            Text(
                modifier = Modifier.padding(top = Spacing.XXL),
                text = measurement.percent.format(),
                style = MaterialTheme.typography.h1
            )

            Text(
                text = measurement.temperature.format(),
                style = MaterialTheme.typography.h2,
                color = MaterialTheme.colors.greyDarkness()
            )

            // Adds a fixed 60 dp gap between the readings and the documentation section.
            Spacer(Modifier.padding(top = 60.dp))

            Text(
                text = stringResource(id = R.string.fc_dw_measurement_documentation),
                style = MaterialTheme.typography.h2,
                color = MaterialTheme.colors.fischerRed(),
            )

            // Every change to the text sends NotesChanged, and the field shows whatever
            // changedNotes comes back. The field's position in the root layout is passed up to
            // place the spotlight.
            DefaultMultiLineTextField(
                modifier = Modifier
                    .padding(top = Spacing.L)
                    .fillMaxWidth()
                    .onGloballyInRootPositioned(onDescriptionPositioned),
                value = changedNotes ?: "",
                label = stringResource(id = R.string.fc_documentation_description_hint)
            ) { onEvent(SensorDiscMeasurementItemViewModel.Event.Ui.NotesChanged(Notes(it))) }
            // Pressing add opens the PickPicture sheet. Tapping a picture opens
            // ShowOrDeletePicture for that id, and the index the gallery passes along is not used.
            Gallery(
                modifier = Modifier.padding(
                    top = Spacing.XL,
                    bottom = Spacing.L
                ),
                items = measurement.pictureIds,
                onAddClick = {
                    onEvent(
                        SensorDiscMeasurementItemViewModel.Event.Ui.UpdateBottomSheetContentState(
                            isVisible = true,
                            bottomSheetContentState = WasherMeasurementBottomSheetLayouts.PickPicture
                        )
                    )
                },
                onItemClick = { _, pictureId ->
                    onEvent(
                        SensorDiscMeasurementItemViewModel.Event.Ui.UpdateBottomSheetContentState(
                            isVisible = true,
                            bottomSheetContentState = WasherMeasurementBottomSheetLayouts.ShowOrDeletePicture(
                                pictureId
                            )
                        )
                    )
                },
            )

        }
    }
}
