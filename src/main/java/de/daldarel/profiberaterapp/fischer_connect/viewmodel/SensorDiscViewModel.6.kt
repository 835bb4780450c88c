package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.To
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toDate
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.toRefValue
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable

/**
 * Holds the sensor disc screen's state machine, which reduces events into new states and derives
 * the requests each state needs.
 */
internal object SensorDiscViewModel {

    /**
     * Every state carries the screen's data, and states must be Parcelable so the whole state can
     * be saved and restored.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * ProcessingAgreementDenied is checked before any event type, so while it is active every
         * event ends in exactly one of three states: accepting the agreement, going to root, or
         * restoring the state held before the denial. In every other state, FischerConnectEvent is
         * handled before the screen's own events, and a second invalidated-token error returns to
         * the state saved by the first. A picture upload marks the disc as having no picture until
         * PictureUploaded arrives. Back from SetTareValue returns to Show without saving. Back
         * from any other state saves only when hasChangedValues() reports edits.
         */
        override fun reduce(event: Event): State = when (this) {
            is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                event,
                { AcceptDataProcessingAgreement(data) },
                { GoToRoot(data) },
                { previousState },
            )
            else -> when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { AcceptDataProcessingAgreement(it) },
                    GoToRoot(data),
                    { ShowRequestError(data, it) },
                )
                is Error -> when (event) {
                    // A second invalidated token restores the state before the first one
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) previousState else InvalidatedAccessToken(this)
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired(data)
                    is CanRequestError.RequestError -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(exception = event.exception))
                }
                is Event.Ui.NameChanged -> Show(data.copy(name = event.name))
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
                        name = event.sensorDisc.name,
                        torque = event.sensorDisc.torque,
                        planLocation = event.sensorDisc.planLocation,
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
                is Event.Data.TareValueSaved -> Load(data, To(event.lastMeasurementAt)) // Force new load with last measurement at from event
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
                    // The local val shadows the state's data property, and the copy on the
                    // right-hand side still reads the property.
                    val data = data.copy(torque = event.torque)
                    // copy keeps the current reference mode, so only the torque in data changes
                    // while the tare dialog stays on the same mode.
                    if (this is SetTareValue) { // Updated data.torque are allowed in the SetTareValue state
                        copy(data = data)
                    } else {
                        // Torque edits in any other state throw instead of being ignored, so the
                        // UI must send this event only while setting a tare value.
                        throw IllegalStateException("${this::class.simpleName} not allowed when setting torque value")
                    }
                }
                is Event.Ui.StartNfcScanning -> ScanCurrentValue(data.copy(nfcLauncher = !data.nfcLauncher, nfcScanStarted = true))
                is Event.Ui.AddPicture -> Show(
                    data.copy(
                        bottomSheetViewModelState = data.bottomSheetViewModelState.copy(
                            showBottomSheet = true,
                            bottomSheetContentState = BottomSheetContentState.PickPicture,
                        ),
                    ),
                )
                is Event.Ui.ChangePicture -> Show(
                    data.copy(
                        bottomSheetViewModelState = data.bottomSheetViewModelState.copy(
                            showBottomSheet = true,
                            bottomSheetContentState = BottomSheetContentState.PickOrShowOrDeletePicture(event.uri),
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
                    Show(data.collapseBottomSheet())
                }
                is Event.Ui.HideDialog -> Show(data)
                is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data)
                is Event.Ui.CloseSpotlight -> Show(data)
                is Event.Ui.OnDismiss -> Dismiss(data)
                is Event.Ui.OpenMediaGallery -> OpenMediaGallery(
                    data = data.copy(
                        bottomSheetViewModelState = data.bottomSheetViewModelState.copy(
                            showBottomSheet = false,
                        ),
                    ),
                    sensorDiscId = event.sensorDiscId,
                )
                is Event.Data.MediaGalleryOpened -> Show(data)
            }
        }

        /**
         * Requests depend only on the current state, never on the event that led to it. Each state
         * that triggers work yields a single request, and every other state yields an empty set.
         * The when has no else branch, so a new State subtype fails to compile until it is listed
         * here. SaveTareValue sends changedTorque, which is how a torque edited in SetTareValue is
         * stored with the tare value. Load passes its to value: after a saved tare value this is
         * the event's lastMeasurementAt, and after a saved scanned value it is the time when the
         * reducer ran.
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
    }
}
