package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.To
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.Measurement
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.Washer
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.daldarel.profiberaterapp.fischer_connect.data.model.Destination
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.UiModel
import kotlinx.parcelize.Parcelize
import refvalue.parseWasherRefValue

/**
 * ViewModel to represent the state of a washer.
 */
object WasherViewModel {

    /**
     * Similar to the outside view model
     * state, this state represents all possible states of the view model which are then used
     * to populate the view.
     */
    sealed interface State : FeedbackReducer<State, ViewModelEvent, SideEffect>, UiModel, Parcelable {

        /**
         * Holds the data contents of the view model like the [siteId]
         * and the [washer] requested to load which are defined by the
         * selected [areaId].
         */
        val data: Data

        /**
         * Holds the data contents of the view model like the [siteId]
         * and the [washer] requested to load which are defined by the
         * selected [areaId].
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid,
            val washer: Washer? = null,
            val areaName: Name,
            val metricValues: MetricValues = MetricValues(),
            val overviewMetricValues: MetricValues = MetricValues(),
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            /** Defines a name which has been changed and not been saved yet. */
            val changedName: Name? = null,
            /** Defines a torque value which has been changed and not been saved yet. */
            val changedTorque: UnitValue.TorqueInt? = null,
            /** Defines a position which has been changed and not been saved yet. */
            val changedPoi: Poi? = null,
            val nfcLauncher: Boolean = false,
            val isNfcReaderEnabled: Boolean = false,
            val bottomSheetViewModelState: BottomSheetViewModelState<BottomSheetContentState> = BottomSheetViewModelState(
                false,
                BottomSheetContentState.None
            ),
        ) : Parcelable {

            /**
             * Resets the bottom sheet to its hidden state without content.
             */
            fun withDefaults(): Data = copy(
                bottomSheetViewModelState = BottomSheetViewModelState(
                    false,
                    BottomSheetContentState.None
                )
            )
        }

        /**
         * Represents an error
         * state and additionally provides the old [data] contents.
         */
        @Parcelize
        data class InvalidReferenceValue(
            override val data: Data,
            val error: WasherRefValueError
        ) : State

        /**
         * This state will be entered upon loading the [Washer]
         * from the web.
         */
        @Parcelize
        data class Load(override val data: Data, val to: To? = null) : State

        /**
         * State which displays the [Washer] defined by the [data] contents.
         */
        @Parcelize
        data class Show(override val data: Data) : State

        /**
         * This state will be entered upon requesting to display the
         * corresponding marker position on the area map.
         */
        @Parcelize
        data class OpenPositionMarker(override val data: Data) : State

        /**
         * This state will be entered upon requesting to display the
         * corresponding measurement item information on the sheet.
         */
        @Parcelize
        data class OpenMeasurementItem(
            override val data: Data,
            val measurement: Measurement
        ) : State

        /**
         * Opens the washer creation process only in
         * [WasherCreationProcessViewModel.State.Data.Mode.Calibration].
         */
        @Parcelize
        data class OpenWasherCreationProcess(
            override val data: Data
        ) : State

        /**
         * This state will be entered upon creating a
         * chart definition and requesting the metric
         * values for the chart to be displayed in
         * a detailed screen.
         */
        @Parcelize
        data class OpenDetailedChart(override val data: Data) : State

        /**
         * This state will be entered upon
         * starting the nfc intent and therefore
         * to bear the nfc value to be saved.
         */
        @Parcelize
        data class SetTareValue(
            override val data: Data,
            val mode: WasherCreationProcessViewModel.State.ReferenceMode
        ) : State

        /**
         * This state will be entered upon closing the sheet.
         */
        @Parcelize
        data class Close(override val data: Data) : State

        /**
         * This state will be entered upon
         * starting the nfc intent to fetch the
         * current behaving torque value.
         */
        @Parcelize
        data class ScanCurrentValue(override val data: Data) : State

        /**
         * This state will be entered upon saving
         * a new torque value determined via nfc.
         */
        @Parcelize
        data class SaveTareValue(override val data: Data, val washerRefValue: WasherRefValue) :
            State

        /**
         * This state will be entered upon saving
         * a scanned current torque value.
         */
        @Parcelize
        data class SaveCurrentScannedValue(
            override val data: Data,
            val washerRefValue: WasherRefValue
        ) : State

        /**
         * Intermediate state when the changed name and position
         * are to be saved.
         */
        @Parcelize
        data class SaveChanges(override val data: Data) : State

        /**
         * This state will be entered upon requesting to delete a measurement item
         * which will cause the immediate deletion of a measurement item with the corresponding [item] contents.
         */
        @Parcelize
        data class DeleteMeasurement(override val data: Data, val item: Measurement) : State

        /**
         * This state will be entered upon requesting to show an error
         * with the error type defined by the [requestError] contents.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        /**
         * State in which the data processing agreement is accepted.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            /**
             * Wrapper states hold no Data of their own. They read it through previousState, so
             * even nested wrappers reach the innermost Data.
             */
            override val data: Data
                get() = previousState.data
        }

        /**
         * State to imply that the user did not accept the data processing agreement.
         */
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            /**
             * Same delegation as AcceptDataProcessingAgreement; this state keeps the full previous
             * state so it can be restored.
             */
            override val data: Data
                get() = previousState.data
        }

        /**
         * This state will be entered upon navigating back to the root screen.
         */
        @Parcelize
        data class GoToRoot(override val data: Data) : State

        /**
         * This state will be entered upon an
         * invalidated oauth login.
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            /**
             * Data comes from the wrapped state, so reducers that use state.data keep working
             * while the token is invalid.
             */
            override val data: Data
                get() = previousState.data
        }

        /**
         * This state will be entered when the
         * application requires an update.
         */
        @Parcelize
        data class UpdateRequired(override val data: Data) : State

        /**
         * This state will be entered upon adding a picture
         * to a washer.
         */
        @Parcelize
        data class UploadPicture(override val data: Data, val picture: Picture) : State

        /**
         * This state will be entered upon executing deleting a washer
         * picture from the backend.
         */
        @Parcelize
        data class DeletePictureConfirmed(override val data: Data) : State

        /**
         * This state will be entered upon touching
         * the delete icon resulting in a dialog
         * shown whether to delete the picture or not.
         */
        @Parcelize
        data class ConfirmDeletePicture(override val data: Data) : State

        /**
         * Reducing has no side effects of its own. Network work is described only by effects(),
         * and navigation only by feedback(), both derived from the resulting state.
         */
        override fun reduce(event: ViewModelEvent): State = reduceState(
            state = this,
            event = event
        )

        override fun feedback(): de.pelnora.common.feedbacksystem.Feedback? =
            toFeedback(state = this)

        /**
         * Effects depend on the state alone, so the same state always yields the same set.
         */
        override fun effects(): Set<SideEffect> = effectsOf(
            state = this
        )
    }

    /**
     * Events which are reduced by the [State].
     */
    sealed interface ViewModelEvent

    /**
     * Side effects produced by the [State] to load and
     * change the washer in the web.
     */
    sealed interface SideEffect : UiModel {

        /**
         * Loads the washer from the web.
         */
        data class LoadWasher(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid,
            val to: To?
        ) : SideEffect

        /**
         * Saves a name and position which are currently changed to the web.
         */
        data class UpdateValues(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid,
            val name: Name?,
            val poi: Poi?
        ) : SideEffect

        /**
         * Saves a tare value which is currently changed to the web.
         */
        data class SaveTareValue(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid,
            val washerRefValue: WasherRefValue,
            val torque: UnitValue.TorqueInt?
        ) : SideEffect

        /**
         * Saves the scanned current value to the web.
         */
        data class SaveCurrentScannedValue(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid,
            val washerRefValue: WasherRefValue,
        ) : SideEffect

        /**
         * Deletes the given measurement item in the web.
         */
        data class DeleteMeasurement(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid,
            val item: Measurement,
        ) : SideEffect

        /**
         * Sends the picture to be uploaded.
         */
        data class UploadPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid,
            val picture: Picture
        ) : SideEffect

        /**
         * Deletes a picture at the backend for the washer.
         */
        data class DeletePicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: de.daldarel.nfc.Uid
        ) : SideEffect
    }
}

/**
 * Inlining a function without lambda parameters triggers the NOTHING_TO_INLINE warning, which is
 * suppressed here and on the other two helpers.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun reduceState(
    state: WasherViewModel.State,
    event: WasherViewModel.ViewModelEvent
): WasherViewModel.State {
    // ProcessingAgreementDenied is checked before any event. Accepting the agreement leads to
    // AcceptDataProcessingAgreement over the state held before the denial, going to root leads to
    // GoToRoot, and every other event, including a load result or an error, keeps the state.
    return when (state) {
        is WasherViewModel.State.ProcessingAgreementDenied -> event.reduceDataProcessingAgreement(
            { WasherViewModel.State.AcceptDataProcessingAgreement(state.previousState) },
            { WasherViewModel.State.GoToRoot(state.data) },
            { state }
        )
        else -> when (event) {
            is OauthLoginEvent -> event.reduceOauthLogin(
                state,
                { it },
                WasherViewModel.State.GoToRoot(state.data),
                { state }
            )
            is RequestFailure -> when (event) {
                is RequestFailure.Unauthorized -> if (state is WasherViewModel.State.InvalidatedAccessToken) {
                    // A second Unauthorized while already in InvalidatedAccessToken unwraps to the
                    // wrapped state instead of nesting another wrapper, so repeated failures never
                    // stack InvalidatedAccessToken(InvalidatedAccessToken(...)).
                    state.previousState
                } else {
                    // The current state is kept whole, not just its data, so unwrapping later
                    // restores the exact state that was active, including extra fields such as the
                    // SetTareValue mode.
                    WasherViewModel.State.InvalidatedAccessToken(state)
                }
                is RequestFailure.Forbidden -> WasherViewModel.State.ProcessingAgreementDenied(state)
                is RequestFailure.UpdateRequired -> WasherViewModel.State.UpdateRequired(state.data)
                is RequestError -> WasherViewModel.State.ShowRequestError(
                    data = state.data,
                    requestError = RequestErrorContent.SimpleRequestError(exception = event.exception)
                )
            }
            is NameChanged -> WasherViewModel.State.Show(state.data.copy(changedName = event.name))
            is BackPressed -> if (state is WasherViewModel.State.SetTareValue) {
                // Leaving the tare value entry only returns to Show and never saves or closes, so
                // an unfinished torque entry is dropped silently.
                WasherViewModel.State.Show(state.data)
            } else {
                // Only save when the name or the position differ from the loaded washer.
                val washer = state.data.washer
                // Only name and position are compared; changedTorque is not part of this check. If
                // no washer has been loaded, both sides are null and a non-null edit counts as a
                // change. For example, changedName "A" against a loaded name "A" with equal
                // positions gives false and the sheet closes.
                val hasChanges = state.data.changedName != washer?.name ||
                    state.data.changedPoi != washer?.poi
                // A change of either field alone is enough to save both, since UpdateValues always
                // carries name and position together.
                if (hasChanges) {
                    // SaveChanges produces an UpdateValues effect carrying changedName and
                    // changedPoi.
                    WasherViewModel.State.SaveChanges(state.data)
                } else {
                    WasherViewModel.State.Close(state.data)
                }
            }
            is PositionMarkerClicked -> WasherViewModel.State.OpenPositionMarker(state.data)
            is MeasurementItemClicked -> WasherViewModel.State.OpenMeasurementItem(state.data, event.measurement)
            is CloseClicked -> WasherViewModel.State.Close(state.data)
            is WasherLoaded -> {
                // A washer without a position still gets the area plan shown, just with an empty
                // marker list.
                val washerPoi = event.washer.poi
                val marker = if (washerPoi != null) AreaPlanMarker.Washer(poi = washerPoi) else null
                val markers = if (marker != null) listOf(marker) else emptyList()
                // The changed fields are seeded with the loaded values so that a later BackPressed
                // sees no difference until the user edits something.
                WasherViewModel.State.Show(
                    state.data.copy(
                        washer = event.washer,
                        metricValues = event.metricValues,
                        overviewMetricValues = event.overviewMetricValues,
                        areaMapState = AreaMapState.Show(event.areaPlan, markers),
                        changedName = event.washer.name,
                        changedTorque = event.washer.torque,
                        changedPoi = event.washer.poi
                    )
                )
            }
            is DetailedChartClicked -> WasherViewModel.State.OpenDetailedChart(state.data)
            is SetTareValueClicked -> WasherViewModel.State.SetTareValue(
                state.data,
                WasherCreationProcessViewModel.State.ReferenceMode.Description
            )
            is ScanTareValueClicked -> WasherViewModel.State.SetTareValue(
                state.data,
                WasherCreationProcessViewModel.State.ReferenceMode.Scan
            )
            // Parses the scanned value and either saves it or reports why it is invalid.
            is TareValueScanned -> when (val result = parseWasherRefValue(event.scanResult, state.data.uid)) {
                is s5.a_2.b_2 -> WasherViewModel.State.SaveTareValue(state.data, result.a)
                is s5.a_2.a_3 -> WasherViewModel.State.InvalidReferenceValue(state.data, result.a)
            }
            is TareValueCancelled -> WasherViewModel.State.Show(state.data)
            is ToDateChanged -> WasherViewModel.State.Load(state.data, To(event.date))
            is CalibrationClicked -> WasherViewModel.State.OpenWasherCreationProcess(state.data)
            is ScanCurrentValueClicked -> WasherViewModel.State.ScanCurrentValue(state.data)
            is RescanClicked -> WasherViewModel.State.ScanCurrentValue(state.data)
            is ReferenceValueInvalid -> WasherViewModel.State.InvalidReferenceValue(state.data, event.error)
            is RetryScanClicked -> WasherViewModel.State.ScanCurrentValue(state.data)
            is CurrentValueScanned -> when (val result = parseWasherRefValue(event.scanResult, state.data.uid)) {
                is s5.a_2.b_2 -> WasherViewModel.State.SaveCurrentScannedValue(state.data, result.a)
                is s5.a_2.a_3 -> WasherViewModel.State.InvalidReferenceValue(state.data, result.a)
            }
            is DateSelected -> WasherViewModel.State.Load(state.data, To(event.date))
            is DeleteMeasurementClicked -> WasherViewModel.State.DeleteMeasurement(state.data, event.measurement)
            is ReloadClicked -> WasherViewModel.State.Load(state.data)
            is TorqueChanged -> {
                // Only a SetTareValue state may receive TorqueChanged. Any other state makes check
                // throw an IllegalStateException naming that state's class.
                val data = state.data.copy(changedTorque = event.torque)
                check(state is WasherViewModel.State.SetTareValue) {
                    "${state::class.simpleName} not allowed when setting torque value"
                }
                // The smart cast from check allows copy on SetTareValue, which keeps the current
                // ReferenceMode and changes only the data.
                state.copy(data = data)
            }
            is NfcReaderStarted -> WasherViewModel.State.ScanCurrentValue(
                state.data.copy(
                    nfcLauncher = !state.data.nfcLauncher,
                    isNfcReaderEnabled = true
                )
            )
            is AddPictureClicked -> WasherViewModel.State.Show(
                state.data.copy(
                    bottomSheetViewModelState = state.data.bottomSheetViewModelState.update(
                        BottomSheetContentState.PickPicture,
                        true
                    )
                )
            )
            is PictureClicked -> WasherViewModel.State.Show(
                state.data.copy(
                    bottomSheetViewModelState = state.data.bottomSheetViewModelState.update(
                        BottomSheetContentState.PickOrShowOrDeletePicture(event.uri),
                        true
                    )
                )
            )
            is PicturePicked -> {
                // While an upload is running the washer is marked as having no picture. If no
                // washer is loaded, it stays null. withDefaults also hides the picker sheet.
                val washer = state.data.washer?.copy(hasPicture = HasPicture(false))
                WasherViewModel.State.UploadPicture(
                    state.data.copy(washer = washer).withDefaults(),
                    event.picture
                )
            }
            is PictureUploaded -> {
                // After a successful upload the flag flips to true and the sheet is reset again.
                val washer = state.data.washer?.copy(hasPicture = HasPicture(true))
                WasherViewModel.State.Show(state.data.copy(washer = washer).withDefaults())
            }
            is DeletePictureClicked -> WasherViewModel.State.ConfirmDeletePicture(state.data.withDefaults())
            is PictureDeletionConfirmed -> WasherViewModel.State.DeletePictureConfirmed(state.data.withDefaults())
            is PictureDeleted -> {
                // Unlike upload, the bottom sheet state is carried over unchanged here; it was
                // already reset when the deletion was confirmed.
                val washer = state.data.washer?.copy(hasPicture = HasPicture(false))
                WasherViewModel.State.Show(state.data.copy(washer = washer))
            }
            is BottomSheetDismissed -> WasherViewModel.State.Show(state.data.withDefaults())
            is ErrorDismissed -> WasherViewModel.State.Show(state.data)
        }
    }
}

@Suppress("NOTHING_TO_INLINE")
private inline fun effectsOf(state: WasherViewModel.State): Set<WasherViewModel.SideEffect> {
    // As a when expression over the sealed State it must be exhaustive, so every new state must be
    // listed here, even if it has no effect.
    return when (state) {
        is WasherViewModel.State.Load -> {
            // to is null when the load came from ReloadClicked and is set from the chosen date on
            // ToDateChanged and DateSelected.
            setOf(
                WasherViewModel.SideEffect.LoadWasher(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    uid = state.data.uid,
                    to = state.to
                )
            )
        }
        is WasherViewModel.State.SaveChanges ->
            setOf(
                WasherViewModel.SideEffect.UpdateValues(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    uid = state.data.uid,
                    name = state.data.changedName,
                    poi = state.data.changedPoi
                )
            )
        is WasherViewModel.State.SaveTareValue ->
            setOf(
                WasherViewModel.SideEffect.SaveTareValue(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    uid = state.data.uid,
                    washerRefValue = state.washerRefValue,
                    torque = state.data.changedTorque,
                )
            )
        is WasherViewModel.State.SaveCurrentScannedValue ->
            setOf(
                WasherViewModel.SideEffect.SaveCurrentScannedValue(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    uid = state.data.uid,
                    washerRefValue = state.washerRefValue,
                )
            )
        is WasherViewModel.State.DeleteMeasurement ->
            setOf(
                WasherViewModel.SideEffect.DeleteMeasurement(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    uid = state.data.uid,
                    item = state.item,
                )
            )
        is WasherViewModel.State.AcceptDataProcessingAgreement -> {
            // setOf here must type as Set<WasherViewModel.SideEffect>, so
            // DataProcessingAgreementEffect.Accept has to be a subtype of that interface.
            setOf(DataProcessingAgreementEffect.Accept)
        }
        is WasherViewModel.State.UploadPicture -> {
            // The picture travels only in the state and effect; Data never stores it.
            setOf(
                WasherViewModel.SideEffect.UploadPicture(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    uid = state.data.uid,
                    picture = state.picture,
                )
            )
        }
        is WasherViewModel.State.DeletePictureConfirmed -> {
            // The picture is addressed only by site, area and uid, which leaves at most one
            // picture per washer to remove.
            setOf(
                WasherViewModel.SideEffect.DeletePicture(
                    siteId = state.data.siteId,
                    areaId = state.data.areaId,
                    uid = state.data.uid,
                )
            )
        }
        is WasherViewModel.State.ConfirmDeletePicture,
        is WasherViewModel.State.Show,
        is WasherViewModel.State.SetTareValue,
        is WasherViewModel.State.Close,
        is WasherViewModel.State.OpenPositionMarker,
        is WasherViewModel.State.OpenMeasurementItem,
        is WasherViewModel.State.OpenWasherCreationProcess,
        is WasherViewModel.State.InvalidReferenceValue,
        is WasherViewModel.State.ScanCurrentValue,
        is WasherViewModel.State.OpenDetailedChart,
        is WasherViewModel.State.GoToRoot,
        is WasherViewModel.State.InvalidatedAccessToken,
        is WasherViewModel.State.UpdateRequired,
        is WasherViewModel.State.ShowRequestError,
        is WasherViewModel.State.ProcessingAgreementDenied -> emptySet()
    }
}

@Suppress("NOTHING_TO_INLINE")
private inline fun toFeedback(state: WasherViewModel.State): Feedback? {
    // Only navigation and close states give feedback; every other state returns null and is
    // rendered in place.
    return when (state) {
        is WasherViewModel.State.OpenPositionMarker -> {
            // The marker screen receives the unsaved changedPoi and changedName, not the values of
            // the loaded washer, so pending edits are shown there.
            Feedback.Navigate(
                Destination.WasherPositionMapMarker(
                    WasherPositionMapMarkerViewModel.State.Show(
                        WasherPositionMapMarkerViewModel.State.Data(
                            state.data.siteId,
                            state.data.areaId,
                            state.data.uid,
                            state.data.changedPoi,
                            state.data.changedName,
                            state.data.areaMapState
                        )
                    )
                )
            )
        }
        is WasherViewModel.State.OpenMeasurementItem -> {
            // The measurement is passed on by its number only; the target screen starts in Load
            // and fetches the rest.
            Feedback.Navigate(
                Destination.WasherMeasurementItem(
                    WasherMeasurementItemViewModel.State.Load(
                        WasherMeasurementItemViewModel.State.Data(
                            state.data.siteId,
                            state.data.areaId,
                            state.data.uid,
                            state.measurement.number,
                            state.data.changedName
                        )
                    )
                )
            )
        }
        is WasherViewModel.State.OpenWasherCreationProcess -> {
            // The creation process starts in Calibration mode for this site and area. No uid is
            // handed over.
            Feedback.Navigate(
                Destination.WasherCreationProcess(
                    WasherCreationProcessViewModel.State.Load(
                        WasherCreationProcessViewModel.State.Data(
                            state.data.siteId,
                            state.data.areaId,
                            WasherCreationProcessViewModel.State.Data.Mode.Calibration
                        )
                    )
                )
            )
        }
        is WasherViewModel.State.OpenDetailedChart -> {
            // The washer name is null if the chart is opened before a washer has been loaded.
            val mode = ChartViewModel.State.Mode.Washer(
                state.data.siteId,
                state.data.areaId,
                state.data.uid,
                state.data.washer?.name
            )
            // The detailed chart always opens with the Days3 period, not with the date chosen on
            // this screen.
            Feedback.Navigate(
                Destination.Chart(
                    ChartViewModel.State.LoadMetricValues(
                        ChartViewModel.State.Data(mode, Period.Defined.Days3)
                    )
                )
            )
        }
        is WasherViewModel.State.Close -> Feedback.Close
        is WasherViewModel.State.GoToRoot -> Feedback.GoToRoot
        is WasherViewModel.State.InvalidatedAccessToken -> invalidatedAccessToken()
        is WasherViewModel.State.UpdateRequired -> updateRequired()
        is WasherViewModel.State.InvalidReferenceValue,
        is WasherViewModel.State.Load,
        is WasherViewModel.State.Show,
        is WasherViewModel.State.SetTareValue,
        is WasherViewModel.State.SaveChanges,
        is WasherViewModel.State.SaveTareValue,
        is WasherViewModel.State.SaveCurrentScannedValue,
        is WasherViewModel.State.ScanCurrentValue,
        is WasherViewModel.State.DeleteMeasurement,
        is WasherViewModel.State.ShowRequestError,
        is WasherViewModel.State.AcceptDataProcessingAgreement,
        is WasherViewModel.State.ProcessingAgreementDenied,
        is WasherViewModel.State.UploadPicture,
        is WasherViewModel.State.DeletePictureConfirmed,
        is WasherViewModel.State.ConfirmDeletePicture -> null
    }
}
