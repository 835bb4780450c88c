/*
 * Drives the sensor disc detail screen as a state machine: reduce folds UI and data events into a
 * new State, each State names the Requests to run through requests() and, for some, a
 * NavigationAction. effects hands a Request to sensorDiscEffect, whose Events flow back into
 * reduce, and thrown failures come back as Error events. Every State carries the same Data, so
 * edits, the loaded disc and the bottom sheet survive each step. A typical order is Load, which
 * sends LoadSensorDisc, then SensorDiscLoaded, which yields Show. The top-level helpers check for
 * unsaved edits and relabel chart metrics with localized names.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.app.Activity
import de.pelnora.common.util.StringResource
import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.parcelize.parcelableCreator
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastMeasurementAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import android.net.Uri
import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.To
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.pelnora.common.util.Equatable
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import kotlinx.parcelize.Parcelize
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toDate
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.toRefValue
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import android.os.Parcel
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.pelnora.common.feedbacksystem.NavigationAction
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorTelemetry
/**
 * Groups the event, request and state types of this screen with effects, the entry point that runs
 * requests.
 */
object SensorDiscViewModel {
    /**
     * Ui events come from user actions. Data events carry outcomes that reduce merges into Data or
     * uses to move to the next state.
     */
    sealed interface Event {
        sealed interface Data : Event {

            /**
             * reduce copies the disc and both metric sets into Data and seeds changedName,
             * changedTorque and changedPoi from the disc, so hasChangedValues is false right after
             * a load. areaPlan may be null and is passed as is to asShow.
             */
            data class SensorDiscLoaded(
                val sensorDisc: CmSensorDisc,
                val areaPlan: AreaPlan?,
                val metricValues: MetricValues,
                val overviewMetricValues: MetricValues
            ) : Data

            /**
             * lastMeasurementAt.value becomes the To of the Load that reduce starts next, so the
             * reload ends at the new tare measurement.
             */
            data class TareValueSaved(val lastMeasurementAt: LastMeasurementAt) : Data

            /**
             * reduce closes the screen on this event, which makes it the last step of SaveChanges.
             */
            object ChangedValuesUpdated : Data

            /**
             * Moves to the InvalidReferenceValue state with the given error.
             */
            data class InvalidReferenceValue(
                val washerRefValueError: WasherRefValueError
            ) : Data

            /**
             * reduce reloads with To set to the current time, so the fresh scan falls inside the
             * loaded range.
             */
            object CurrentScannedValueSaved : Data

            /**
             * Clears hasPicture on the loaded disc and keeps the bottom sheet as it is.
             */
            object PictureDeleted : Data

            /**
             * Sets hasPicture and also collapses the bottom sheet.
             */
            object PictureUploaded : Data

            /**
             * Triggers a plain reload with no To.
             */
            object MeasurementDeleted : Data

            /**
             * Returns to Show once the gallery request has run.
             */
            object MediaGalleryOpened : Data
        }
    

        sealed interface Ui : Event {

            /**
             * Leads to Dismiss, which navigates back like Close.
             */
            object OnDismiss : Ui

            object CloseSpotlight : Ui

            /**
             * In SetTareValue this only returns to Show. In any other state it saves when name or
             * position differ from the disc, otherwise it closes.
             */
            object BackPressed : Ui

            object CollapseBottomSheet : Ui

            object QuestionMarkMenuIconPressed : Ui

            object EditMarkerPositionClicked : Ui

            /**
             * reduce flips nfcLauncher each time, so the resulting ScanCurrentValue always holds
             * Data unequal to the previous one.
             */
            object StartNfcScanning : Ui

            /**
             * Pushes the creation process screen in Calibration mode for the same site, area and
             * plan.
             */
            object ResetReferenceValuesMenuItemClicked : Ui

            /**
             * Opens SetTareValue with the Scan reference mode, while the menu item opens it with
             * Description.
             */
            object SetTareValueButtonClicked : Ui

            object SetTareValueMenuItemClicked : Ui

            /**
             * The new name is kept only in changedName until SaveChanges sends it.
             */
            data class NameChanged(val name: Name) : Ui

            /**
             * A null torque is accepted. reduce throws unless the current state is SetTareValue.
             */
            data class TorqueValueChanged(val torque: Torque?) : Ui

            /**
             * Pushes the measurement screen with the item's id.
             */
            data class MeasurementClicked(val measurement: CmSensorDiscMeasurementListItem) : Ui

            data class DeleteMeasurementClicked(val item: CmSensorDiscMeasurementListItem) : Ui

            object TareValueScanCanceled : Ui

            object CurrentValueScanCanceled : Ui

            /**
             * The result is checked with toRefValue: an error leads to InvalidReferenceValue, a
             * valid value to SaveTareValue.
             */
            data class TareValueScanned(val measurementResult: MeasurementResult) : Ui

            /**
             * Checked like TareValueScanned, but a valid value leads to SaveCurrentScannedValue.
             */
            data class CurrentValueScanned(val measurementResult: MeasurementResult) : Ui

            /**
             * Returns to ScanCurrentValue so the user can scan again.
             */
            object InvalidReferenceValueConfirmed : Ui

            object ChartClicked : Ui

            object ScanCurrentValueClicked : Ui

            object HideDialog : Ui

            /**
             * The id travels on into the OpenMediaGallery state and request. The bottom sheet is
             * hidden but its layout is kept.
             */
            data class OpenMediaGallery(val sensorDiscId: SensorDiscId) : Ui

            object AddPicture : Ui

            /**
             * Shows the bottom sheet with a layout that holds this uri.
             */
            data class ChangePicture(val uri: Uri) : Ui

            /**
             * hasPicture is cleared and the sheet collapsed before the upload runs;
             * PictureUploaded sets it back to true.
             */
            data class UploadPicture(val picture: Picture) : Ui

            /**
             * Only asks for confirmation; nothing is deleted until DeletePictureConfirmed.
             */
            object ConfirmDeletePicture : Ui

            object DeletePictureConfirmed : Ui
        }
    
    }

    // Runs the side effects for a single request; failures are mapped to an Error instead of being thrown.
    fun effects(
        request: Request,
        planRepository: CmcdPlansRepository,
        sensorDiscRepository: SensorDiscRepository,
        stringResource: (Int) -> String,
        activityProvider: () -> Activity?
    ): InfallibleFlow<Event> = infallibleFlow(recover = Error.Companion::factory) {
        // The repositories, string lookup and activity provider pass through unchanged. A failure
        // thrown inside comes back through Error.factory as an Error event, which reduce maps to a
        // token, agreement, update or request error state.
        sensorDiscEffect(request, sensorDiscRepository, activityProvider, stringResource, planRepository)
    }

    /**
     * requests() returns a Set of these, so equal requests in one set collapse into one.
     */
    sealed interface Request : Equatable {
        /**
         * Only built by the Load state, which passes its own to. planId stays null when the area
         * has none.
         */
        data class LoadSensorDisc(
            val siteId: SiteId,
            val areaId: AreaId,
            val planId: PlanId?,
            val sensorDiscId: SensorDiscId,
            val to: To?
        ) : Request

        /**
         * Built only after toRefValue accepted the scan, so washerRefValue is always a checked
         * value.
         */
        data class SaveCurrentScannedValue(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val washerRefValue: WasherRefValue,
        ) : Request

        data class OpenMediaGallery(
            val sensorDiscId: SensorDiscId
        ) : Request

        /**
         * Identifies the picture only by site, area and disc, so each disc is treated as having at
         * most one picture.
         */
        data class DeletePicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
        ) : Request

        /**
         * Carries the whole list item, which the DeleteMeasurement state also writes into its
         * parcel.
         */
        data class DeleteMeasurement(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val item: CmSensorDiscMeasurementListItem
        ) : Request
    

        data class UploadPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val picture: Picture,
        ) : Request

        /**
         * Built by SaveChanges from the changed fields. Torque is sent as well, although
         * hasChangedValues compares only name and position.
         */
        data class UpdateValues(
            val sensorDiscId: SensorDiscId,
            val name: Name?,
            val planLocation: CmcdPlanLocation?,
            val torque: Torque?,
        ) : Request

        /**
         * torque is taken from changedTorque, which TorqueValueChanged may set while SetTareValue
         * is shown.
         */
        data class SaveTareValue(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val washerRefValue: WasherRefValue,
            val torque: Torque?,
        ) : Request
    
    }

    // ----------------------------------------------------------------------------------------------------------- //
    // State
    // ----------------------------------------------------------------------------------------------------------- //

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every state exposes the shared Data. Wrapper states read it from their previousState
         * instead of storing a copy.
         */
        val data: Data

        /**
         * Runs no request and does not navigate. It waits for DeletePictureConfirmed or another
         * event to move on.
         */
        @Parcelize
        data class ConfirmDeletePicture(
            override val data: Data
        ) : State, Parcelable

        /**
         * Keeps the interrupted state so it can be restored, and sends
         * FischerConnectRequest.AcceptProcessingAgreement while active.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State
        ) : State, Parcelable {
            /**
             * Delegating keeps the wrapper's data equal to that of the state it wraps.
             */
            override val data: Data
                get() = previousState.data
        }

        /**
         * Navigates back without sending anything; BackPressed reaches it only when there is
         * nothing to save.
         */
        @Parcelize
        data class Close(
            override val data: Data
        ) : State, Parcelable
    

        /**
         * Shared payload of all states. sensorDisc stays null until SensorDiscLoaded, and
         * changedName, changedTorque and changedPoi hold edits not yet saved. nfcLauncher is only
         * toggled, never read here. The bottom sheet starts hidden with no layout.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val planId: PlanId?,
            val sensorDiscId: SensorDiscId,
            val sensorDisc: CmSensorDisc? = null,
            val areaName: Name,
            val metricValues: MetricValues = MetricValues(),
            val overviewMetricValues: MetricValues = MetricValues(),
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val changedName: Name? = null,
            val changedTorque: Torque? = null,
            val changedPoi: CmcdPlanLocation? = null,
            val nfcLauncher: Boolean = false,
            val isNfcReaderEnabled: Boolean = false,
            val bottomSheetViewModelState: BottomSheetViewModelState<BottomSheetContentState> = BottomSheetViewModelState(
                isVisible = false,
                bottomSheetLayouts = BottomSheetContentState.None
            )
        ) : Parcelable {

            /**
             * Replaces the whole sheet state, so the layout is reset as well. OpenMediaGallery
             * instead only sets isVisible to false and keeps the layout.
             */
            fun collapseBottomSheet(): Data =
                copy(bottomSheetViewModelState = BottomSheetViewModelState(isVisible = false, bottomSheetLayouts = BottomSheetContentState.None))
        }
    
    

        /**
         * ProcessingAgreementDenied is handled first by its own helper with builders for accept,
         * root and restore. For any other state, the event alone picks the next state, apart from
         * BackPressed, TorqueValueChanged and a repeated token error, which also look at the
         * current state. Example: after a load with disc name "A", NameChanged("B") gives Show
         * with changedName "B". BackPressed then gives SaveChanges, which sends UpdateValues, and
         * its ChangedValuesUpdated gives Close, which navigates back.
         */
        override fun reduce(event: Event): State = when (this) {
            is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                event,
                { AcceptDataProcessingAgreement(previousState) },
                { GoToRoot(data) },
                { previousState })
            else -> when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { AcceptDataProcessingAgreement(it) },
                    GoToRoot(data),
                    { Load(data) })
                is Error -> when (event) {
                    // A second invalidated token keeps the current state
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired(data)
                    is CanRequestError.RequestError -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(exception = event.exception))
                }
                is Event.Ui.NameChanged -> Show(data.copy(changedName = event.name))
                is Event.Ui.BackPressed -> when (this) {
                    is SetTareValue -> Show(data)
                    else -> if (hasChangedValues()) SaveChanges(data) else Close(data)
                }
                is Event.Ui.EditMarkerPositionClicked -> OpenPositionMarker(data)
                is Event.Ui.MeasurementClicked -> OpenMeasurementItem(data, event.measurement)
                is Event.Data.ChangedValuesUpdated -> Close(data) // Just close after successful update
                is Event.Data.SensorDiscLoaded -> Show(
                    data.copy(
                        sensorDisc = event.sensorDisc,
                        metricValues = event.metricValues,
                        overviewMetricValues = event.overviewMetricValues,
                        areaMapState = data.areaMapState.asShow(
                            event.areaPlan,
                            event.sensorDisc.asMarker(),
                        ),
                        changedName = event.sensorDisc.name,
                        changedTorque = event.sensorDisc.torque,
                        changedPoi = event.sensorDisc.planLocation,
                    ),
                )
                is Event.Ui.ChartClicked -> OpenDetailedChart(data)
                is Event.Ui.SetTareValueMenuItemClicked -> SetTareValue(
                    data,
                    SensorDiscCreationProcessViewModel.State.ReferenceMode.Description, // Show default reference mode description (from SensorDiscCreationProcessViewModel)
                )
                is Event.Ui.SetTareValueButtonClicked -> SetTareValue(
                    data,
                    SensorDiscCreationProcessViewModel.State.ReferenceMode.Scan, // Show scan as reference mode when user want to set tare value
                )
                is Event.Ui.TareValueScanned -> event.measurementResult.toRefValue(data.sensorDiscId).fold(
                    ifLeft = { InvalidReferenceValue(data, it) },
                    ifRight = { SaveTareValue(data, it) }, // Save the tare value if the nfc measurement was a valid reference value
                )
                is Event.Ui.TareValueScanCanceled -> Show(data) // Back to show state when nfc measurement was canceled
                is Event.Data.TareValueSaved -> Load(data, To(event.lastMeasurementAt.value)) // Force new load with last measurement at from event
                is Event.Ui.ResetReferenceValuesMenuItemClicked -> OpenWasherCreationProcess(data)
                is Event.Ui.ScanCurrentValueClicked -> ScanCurrentValue(data)
                is Event.Ui.CurrentValueScanCanceled -> ScanCurrentValue(data) // Back to the scanning state when nfc measurement was canceled
                is Event.Data.InvalidReferenceValue -> InvalidReferenceValue(data, event.washerRefValueError) // Show the invalid reference value error
                is Event.Ui.InvalidReferenceValueConfirmed -> ScanCurrentValue(data) // Back to the scan values, if the reference value is invalid
                is Event.Ui.CurrentValueScanned -> event.measurementResult.toRefValue(data.sensorDiscId).fold(
                    ifLeft = { InvalidReferenceValue(data, it) },
                    ifRight = { SaveCurrentScannedValue(data, it) },
                )
                is Event.Data.CurrentScannedValueSaved -> Load(data, To(System.currentTimeMillis().toDate())) // Force new load with the current time as last measurement at
                is Event.Ui.DeleteMeasurementClicked -> DeleteMeasurement(data, event.item)
                is Event.Data.MeasurementDeleted -> Load(data) // Reload the sensorDisc when a measurement was deleted
                is Event.Ui.TorqueValueChanged -> {
                    // The local data shadows the property and carries the new torque into the
                    // copied state.
                    val data = data.copy(changedTorque = event.torque)
                    if (this is SetTareValue) { // Updated data.torque are allowed in the SetTareValue state
                        copy(data = data)
                    } else {
                        // The exception leaves reduce, so this event must only be sent while
                        // SetTareValue is shown.
                        throw IllegalStateException("${this::class.simpleName} not allowed when setting torque value")
                    }
                }
                is Event.Ui.StartNfcScanning -> ScanCurrentValue(data.copy(nfcLauncher = !data.nfcLauncher))
                is Event.Ui.AddPicture -> Show(
                    data.copy(
                        bottomSheetViewModelState = data.bottomSheetViewModelState.copy(
                            isVisible = true,
                            bottomSheetLayouts = BottomSheetContentState.PickPicture,
                        ),
                    ),
                )
                is Event.Ui.ChangePicture -> Show(
                    data.copy(
                        bottomSheetViewModelState = data.bottomSheetViewModelState.copy(
                            isVisible = true,
                            bottomSheetLayouts = BottomSheetContentState.PickOrShowOrDeletePicture(event.uri),
                        ),
                    ),
                )
                is Event.Ui.UploadPicture -> UploadPicture(
                    data.copy(
                        sensorDisc = data.sensorDisc?.copy(
                            hasPicture = HasPicture(false),
                        ),
                    ).collapseBottomSheet(),
                    event.picture,
                )
                is Event.Data.PictureUploaded -> Show(
                    data.copy(
                        sensorDisc = data.sensorDisc?.copy(hasPicture = HasPicture(true)),
                    ).collapseBottomSheet(),
                )
                is Event.Ui.ConfirmDeletePicture -> ConfirmDeletePicture(data.collapseBottomSheet())
                is Event.Ui.DeletePictureConfirmed -> DeletePictureConfirmed(
                    data.collapseBottomSheet(),
                )
                is Event.Data.PictureDeleted -> Show(
                    data.copy(
                        sensorDisc = data.sensorDisc?.copy(
                            hasPicture = HasPicture(false),
                        ),
                    ),
                )
                is Event.Ui.CollapseBottomSheet -> {
                    // Leads to Show whatever the current state was, with the sheet hidden and its
                    // layout cleared.
                    Show(data.collapseBottomSheet())
                }
                is Event.Ui.HideDialog -> Show(data)
                is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data)
                is Event.Ui.CloseSpotlight -> Show(data)
                is Event.Ui.OnDismiss -> Dismiss(data)
                is Event.Ui.OpenMediaGallery -> OpenMediaGallery(
                    data = data.copy(
                        bottomSheetViewModelState = data.bottomSheetViewModelState.copy(
                            isVisible = false,
                        ),
                    ),
                    sensorDiscId = event.sensorDiscId,
                )
                is Event.Data.MediaGalleryOpened -> Show(data)
            }
        }

        /**
         * Each state asks for at most one request, and every one that carries an extra value (to,
         * washerRefValue, item, picture, sensorDiscId) passes it into that request. The when lists
         * all states with no else, so a new State subclass will not compile until it is listed
         * here.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> setOf(Request.LoadSensorDisc(data.siteId, data.areaId, data.planId, data.sensorDiscId, to))
            is SaveChanges -> setOf(
                Request.UpdateValues(
                    data.sensorDiscId,
                    data.changedName,
                    data.changedPoi,
                    data.changedTorque,
                ),
            )
            is SaveTareValue -> setOf(Request.SaveTareValue(data.siteId, data.areaId, data.sensorDiscId, washerRefValue, data.changedTorque))
            is SaveCurrentScannedValue -> setOf(Request.SaveCurrentScannedValue(data.siteId, data.areaId, data.sensorDiscId, washerRefValue))
            is DeleteMeasurement -> setOf(Request.DeleteMeasurement(data.siteId, data.areaId, data.sensorDiscId, item))
            is AcceptDataProcessingAgreement -> setOf(FischerConnectRequest.AcceptProcessingAgreement)
            is UploadPicture -> setOf(Request.UploadPicture(data.siteId, data.areaId, data.sensorDiscId, picture))
            is DeletePictureConfirmed -> setOf(
                Request.DeletePicture(data.siteId, data.areaId, data.sensorDiscId),
            )
            is OpenMediaGallery -> setOf(
                Request.OpenMediaGallery(
                    sensorDiscId,
                ),
            )

            is Show,
            is ShowSpotlights,
            is SetTareValue,
            is ConfirmDeletePicture,
            is Close,
            is Dismiss,
            is OpenPositionMarker,
            is OpenMeasurementItem,
            is OpenWasherCreationProcess,
            is InvalidReferenceValue,
            is ScanCurrentValue,
            is OpenDetailedChart,
            is GoToRoot,
            is InvalidatedAccessToken,
            is ShowRequestError,
            is UpdateRequired,
            is ProcessingAgreementDenied,
            ->
                emptySet()
        }
    
    

        /**
         * Four states push another screen and seed its first state from Data. The position marker
         * gets the unsaved changedPoi and changedName together with the current map state. The
         * chart gets the saved disc name, null before loading, and a three-day period. Close and
         * Dismiss go back, GoToRoot goes to the root, and token and update errors use the shared
         * navigation helpers.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is OpenPositionMarker -> NavigationAction.Push(
                    FcScreen.SensorDiscPositionMapMarker(
                        SensorDiscPositionMapMarkerViewModel.State.Show(
                            SensorDiscPositionMapMarkerViewModel.State.Data(
                                data.siteId.siteId(),
                                data.areaId.areaId(),
                                data.sensorDiscId,
                                data.changedPoi,
                                data.changedName,
                                data.areaMapState
                            )
                        )
                    )
                )

                is OpenMeasurementItem -> NavigationAction.Push(
                    FcScreen.SensorDiscMeasurementItem(
                        SensorDiscMeasurementItemViewModel.State.Load(
                            SensorDiscMeasurementItemViewModel.State.Data(
                                data.siteId,
                                data.areaId,
                                data.sensorDiscId,
                                measurement.id,
                                data.changedName
                            )
                        )
                    )
                )

                is OpenWasherCreationProcess -> NavigationAction.Push(
                    FcScreen.SensorDiscCreationProcess(
                        SensorDiscCreationProcessViewModel.State.Load(
                            SensorDiscCreationProcessViewModel.State.Data(
                                data.siteId,
                                data.areaId,
                                data.planId,
                                SensorDiscCreationProcessViewModel.State.Data.Mode.Calibration
                            )
                        )
                    )
                )

                is OpenDetailedChart -> NavigationAction.Push(
                    FcScreen.Chart(
                        ChartViewModel.State.LoadMetricValues(
                            ChartViewModel.State.Data(
                                ChartViewModel.State.Mode.Washer(
                                    data.sensorDiscId,
                                    data.sensorDisc?.name
                                ),
                                Period.Defined.Days3
                            )
                        )
                    )
                )

                is Close, is Dismiss -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()

                // These states stay on the current screen.
                is OpenMediaGallery,
                is Load,
                is Show,
                is ShowSpotlights,
                is SetTareValue,
                is SaveChanges,
                is SaveTareValue,
                is SaveCurrentScannedValue,
                is InvalidReferenceValue,
                is ScanCurrentValue,
                is DeleteMeasurement,
                is ShowRequestError,
                is AcceptDataProcessingAgreement,
                is ProcessingAgreementDenied,
                is UploadPicture,
                is DeletePictureConfirmed,
                is ConfirmDeletePicture -> null
            }

        data class DeleteMeasurement(
            override val data: Data,
            val item: CmSensorDiscMeasurementListItem
        ) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing runtime classes makes any other type, or null, unequal.
                if (javaClass != other?.javaClass) return false

                other as DeleteMeasurement

                if (data != other.data) return false
                return item == other.item
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int {
                // Combines the two hashes with the usual factor 31, so states with equal data and
                // item hash the same, as equals requires.
                var result = data.hashCode()
                result = 31 * result + item.hashCode()
                return result
            }

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writes data first and item second. createFromParcel must read in the same order,
                // or the fields would be decoded from the wrong bytes.
                data.writeToParcel(parcel, flags)
                item.writeToParcel(parcel, flags)
            }

            /**
             * Zero declares that the parcel holds no file descriptors.
             */
            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<DeleteMeasurement> {
                override fun createFromParcel(parcel: Parcel): DeleteMeasurement {
                    // Reads Data through the Parcelize-generated creator and then the item through
                    // its CREATOR, mirroring writeToParcel.
                    return DeleteMeasurement(
                        data = parcelableCreator<Data>().createFromParcel(parcel),
                        item = CmSensorDiscMeasurementListItem.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<DeleteMeasurement?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DeleteMeasurement> = Creator()
            }
        }

        /**
         * Sends DeletePicture. The bottom sheet was collapsed by reduce before this state was
         * built.
         */
        data class DeletePictureConfirmed(override val data: Data) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as DeletePictureConfirmed

                return data == other.data
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int = data.hashCode()

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Only data is written, so createFromParcel reads back a single Data.
                data.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<DeletePictureConfirmed> {
                override fun createFromParcel(parcel: Parcel): DeletePictureConfirmed {
                    return DeletePictureConfirmed(parcelableCreator<Data>().createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<DeletePictureConfirmed?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DeletePictureConfirmed> = Creator()
            }
        }

        /**
         * Dismiss navigates back like Close. It is written by hand with equality over data alone.
         */
        data class Dismiss(override val data: Data) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Dismiss

                return data == other.data
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int = data.hashCode()

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<Dismiss> {
                override fun createFromParcel(parcel: Parcel): Dismiss {
                    // Rebuilds the state from the one Data that writeToParcel wrote.
                    return Dismiss(parcelableCreator<Data>().createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<Dismiss?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Dismiss> = Creator()
            }
        }

        /**
         * Built when the agreement flow ends at the root, and maps to NavigationAction.GoToRoot.
         */
        data class GoToRoot(override val data: Data) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GoToRoot

                return data == other.data
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int = data.hashCode()

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<GoToRoot> {
                override fun createFromParcel(parcel: Parcel): GoToRoot {
                    return GoToRoot(parcelableCreator<Data>().createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<GoToRoot?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GoToRoot> = Creator()
            }
        }
    
    

        // Wraps the state the agreement was denied in and exposes that state's data
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            /**
             * Its data is always that of the wrapped state.
             */
            override val data: Data get() = previousState.data
        }

        /**
         * washerRefValue comes from a tare scan that passed toRefValue. The request adds
         * data.changedTorque.
         */
        @Parcelize
        data class SaveTareValue(override val data: Data, val washerRefValue: WasherRefValue) : State

        @Parcelize
        data class SaveCurrentScannedValue(
            override val data: Data,
            val washerRefValue: WasherRefValue
        ) : State

        /**
         * Also re-entered after a canceled scan and after an invalid reference value is confirmed,
         * so scanning can be retried.
         */
        @Parcelize
        data class ScanCurrentValue(override val data: Data) : State

        /**
         * Sends UpdateValues with the current edits and stays on the screen until
         * ChangedValuesUpdated closes it.
         */
        @Parcelize
        data class SaveChanges(override val data: Data) : State

        /**
         * Pushes the position marker screen, which starts from the unsaved position and name.
         */
        @Parcelize
        data class OpenPositionMarker(override val data: Data) : State

        @Parcelize
        data class OpenWasherCreationProcess(override val data: Data) : State
    
    

        /**
         * A [State] for displaying the sensor disc on the screen.
         */
        @Parcelize
        data class Show(override val data: Data) : State

        /**
         * A [State] for displaying the sensor disc tare value.
         *
         * @property mode The [SensorDiscCreationProcessViewModel.State.ReferenceMode] the tare value is set for.
         * @see SensorDiscCreationProcessViewModel.State.ReferenceMode
         */
        @Parcelize
        data class SetTareValue(
            override val data: Data,
            val mode: SensorDiscCreationProcessViewModel.State.ReferenceMode
        ) : State

        /**
         * A [State] for displaying an update required dialog.
         */
        @Parcelize
        data class UpdateRequired(override val data: Data) : State

        /**
         * A [State] for showing that a request failed.
         *
         * @property requestError The error content that is shown on the screen.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        /**
         * A [State] for displaying the sensor spotlights on the screen.
         */
        @Parcelize
        data class ShowSpotlights(override val data: Data) : State

        /**
         * A [State] for uploading a picture.
         *
         * @property picture The [Picture] that should be uploaded.
         */
        @Parcelize
        data class UploadPicture(
            override val data: Data,
            val picture: Picture
        ) : State

        /**
         * Loads the disc; to, when set, is the end of the telemetry range to load.
         */
        @Parcelize
        data class Load(override val data: Data, val to: To? = null) : State

        /**
         * measurement is used only for its id when the item screen is pushed.
         */
        @Parcelize
        data class OpenMeasurementItem(
            override val data: Data,
            val measurement: CmSensorDiscMeasurementListItem
        ) : State

        /**
         * Pushes the chart screen for this disc.
         */
        @Parcelize
        data class OpenDetailedChart(override val data: Data) : State

        /**
         * Sends OpenMediaGallery with the id from the Ui event; MediaGalleryOpened leads back to
         * Show.
         */
        @Parcelize
        data class OpenMediaGallery(override val data: Data, val sensorDiscId: SensorDiscId) : State

        /**
         * Shown until InvalidReferenceValueConfirmed leads back to ScanCurrentValue, even when the
         * failed scan was a tare scan.
         */
        @Parcelize
        data class InvalidReferenceValue(override val data: Data, val error: WasherRefValueError) : State

        /**
         * Wraps the state the token error occurred in. reduce returns it unchanged on a second
         * token error, so wrappers never nest.
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            /**
             * Reading through previousState keeps the Data that was current when the token became
             * invalid.
             */
            override val data: Data
                get() = previousState.data
        }
    
    }
}

/**
 * Compares only name and position with the loaded disc; torque is not checked. Before a load,
 * sensorDisc is null and both changed fields are still null, so the result is false and
 * BackPressed simply closes.
 */
internal fun SensorDiscViewModel.State.hasChangedValues(): Boolean =
	data.changedName != data.sensorDisc?.name ||
		data.changedPoi != data.sensorDisc?.planLocation

/**
 * Replaces each metric key by its relabeled copy and keeps its values. If two keys become equal
 * after relabeling, toMap keeps the last pair.
 */
internal fun MetricValues.updateMetricNames(
	stringResource: (id: Int) -> String): MetricValues =
	copy(values = values
		.map { (metric, values) -> metric.updateName(stringResource) to values }.toMap())

/**
 * The current name is compared with the localized strings for the Force and Temperature telemetry
 * ids. Any other name, for example one already relabeled, becomes "N/A".
 */
@Suppress("RemoveRedundantQualifierName")
internal fun Metric.updateName(stringResource: (id: Int) -> String): Metric =
	copy(name = when (name) {
		// A name equal to the localized Force string gets the percent chart label.
		stringResource(SensorTelemetry.Force.name) ->
			stringResource(R.string.fc_dw_chart_percent)
		// A name equal to the localized Temperature string gets the temperature chart label.
		stringResource(SensorTelemetry.Temperature.name) ->
			stringResource(R.string.fc_chart_temperature)
		else -> "N/A"
	})
