/*
 * Drives the flow that registers a new sensor disc, or recalibrates an existing one, from two
 * measurements: a zero-signal reference value and a load-signal reference value. State.reduce maps
 * each Event to a new immutable State. State.requests derives the Request set from that state
 * alone, and effects runs each request through effect, whose returned Event is one of those reduce
 * handles. Every state carries one Data record that is copied forward and collects site, area,
 * thresholds, both reference values, map marker, torque, name and notes as the user advances.
 * evaluateRefValuesCombination decides whether the second measurement fits the first before
 * documentation can be edited.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscThreshold
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.maximumThreshold
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.threshold
import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Runs a fixed order of checks and returns the first failure through errorState: a missing value
 * or disc id, then differing disc ids, then equal voltages, then a difference at or above the
 * maximum threshold, then a lower threshold being hit. Only when none of these applies does
 * successState receive the load value. Being generic over S lets reduce build states directly.
 * Example: zero voltage 5, load voltage 2 and a maximum threshold of 4 give a difference of 3, and
 * 3 < 4 passes, so thresholds.threshold(3) then chooses between a WasherStatusThreshold warning
 * and success.
 */
fun <S> evaluateRefValuesCombination(
  zeroSignalRefValue: WasherRefValue?,
  loadSignalRefValue: WasherRefValue?,
  thresholds: List<CmSensorDiscThreshold>,
  errorState: (WasherRefValueError) -> S,
  successState: (WasherRefValue) -> S,
): S {
  // A null reference value and a value without a disc id both count as missing. After these two
  // returns, both values are smart-cast to non-null for the rest of the function.
  if (zeroSignalRefValue?.sensorDiscId == null) return errorState(WasherRefValueError.MissingValues())
  if (loadSignalRefValue?.sensorDiscId == null) return errorState(WasherRefValueError.MissingValues())

  // Both measurements must come from the same disc. The error carries both ids.
  if (zeroSignalRefValue.sensorDiscId != loadSignalRefValue.sensorDiscId)
    return errorState(
      WasherRefValueError.DifferentUids(zeroSignalRefValue.sensorDiscId, loadSignalRefValue.sensorDiscId)
    )

  // The voltage values for taring and loading should not be the same.
  if (zeroSignalRefValue.currentVoltage == loadSignalRefValue.currentVoltage)
    return errorState(WasherRefValueError.InvalidTara())

  // Minimum signal difference should not exceed the highest threshold.
  return if (isSignalWithinThreshold(
      zeroSignalRefValue,
      loadSignalRefValue,
      thresholds.maximumThreshold()
    )
  ) {
    // If it exceeds the lower thresholds then show a warning.
    val signalDifference = zeroSignalRefValue.currentVoltage.value - loadSignalRefValue.currentVoltage.value
    // A non-null threshold becomes a warning error. A null result falls through the elvis operator
    // to success with the load value.
    thresholds
      .threshold(signalDifference)
      ?.let { errorState(WasherRefValueError.WasherStatusThreshold(sensorDiscThreshold = it)) }
      ?: loadSignalRefValue
        .let(successState)
  } else errorState(WasherRefValueError.InvalidThresholds())
}

/**
 * The comparison is strict, so a difference equal to maximalThreshold is rejected. For example, 5
 * - 1 = 4 against a threshold of 4 returns false and leads to InvalidThresholds.
 */
private fun isSignalWithinThreshold(
  zeroSignalRefValue: WasherRefValue,
  loadSignalRefValue: WasherRefValue,
  maximalThreshold: Int,
) =
  zeroSignalRefValue.currentVoltage.value - loadSignalRefValue.currentVoltage.value <
    maximalThreshold

object SensorDiscCreationProcessViewModel {

    /**
     * Wraps effect in infallibleFlow and passes Error.Companion::factory as the recover argument,
     * so a failing request is handed to it instead of ending the flow.
     */
    fun effects(
        request: Request,
        plansRepository: CmcdPlansRepository,
        sensorDiscRepository: SensorDiscRepository,
    ): InfallibleFlow<Event> = infallibleFlow(recover = Error.Companion::factory) {
        SensorDiscCreationProcessViewModel.effect(request, sensorDiscRepository, plansRepository)
    }

    /**
     * Each step of the flow is its own subtype, so navigation and requests are chosen by type
     * alone while data stays reachable from every state.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        /**
         * Only Close and Dismissed go back, and only the token and update states use the helper
         * navigations. Every other state returns null.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Close, is Dismissed -> NavigationAction.GoBack
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()
                is Load,
                is ZeroSignalReferenceValue,
                is LoadSignalReferenceValue,
                is EditWasherDocumentation,
                is EvaluateZeroSignalReferenceValue,
                is EvaluateLoadSignalReferenceValue,
                is InvalidReferenceValue,
                is SetLocation,
                is Save,
                is Saved,
                is ShowNotPermittedError,
                is ShowRequestError,
                is AcceptDataProcessingAgreement,
                is GoToRoot,
                is ProcessingAgreementDenied,
                -> null
            }

        /**
         * The typical path runs as follows. AreaPlanAndThresholdStatusLoaded leads to
         * ZeroSignalReferenceValue in Description mode, a click switches it to Scan, and a scan
         * leads to EvaluateZeroSignalReferenceValue. The evaluated zero value leads to
         * LoadSignalReferenceValue, and the evaluated load value goes through
         * evaluateRefValuesCombination to either InvalidReferenceValue or EditWasherDocumentation.
         * From there SaveClicked leads to Save, and Data.Saved leads to Saved. Cancelling a scan
         * or confirming an invalid value returns to the same step in Description mode. Restart
         * clears both reference values and the torque but keeps name, notes, map and thresholds.
         */
        override fun reduce(event: Event): State {
            // While the agreement-denied state is active, every event goes to
            // onProcessingAgreementDeniedState. It is given the wrapped previous state, GoToRoot
            // and this state as candidate results, and the when below is skipped.
            if (this is ProcessingAgreementDenied) {
                return onProcessingAgreementDeniedState(
                    event,
                    { previousState },
                    { GoToRoot },
                    { this })
            }
            // The when covers the sealed Event type exhaustively, so a new event type will not
            // compile until it is handled here. An invalidated token wraps the current state so
            // its data stays reachable through previousState, and an existing
            // InvalidatedAccessToken is kept rather than nested. The invalid-load path stores the
            // rejected load value in data, which lets ContinueWithThresholdIssue go straight to
            // EditWasherDocumentation with it. SetLocationClicked places a single washer marker
            // with the fixed id "None", and requests() reads the first marker's planLocation when
            // saving.
            return when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    ::AcceptDataProcessingAgreement,
                    GoToRoot) { this }

                is Error -> when (val error: Error = event) {
                    is Error.InvalidatedAccessToken ->
                        if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)

                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired(data)
                    is CanRequestError.RequestError -> {
                        val exception = error.exception
                        // NOT_PERMITTED backend errors get their own state holding the exception.
                        // Any other request failure becomes a simple request error.
                        if (exception is BackendException &&
                            exception.code == BackendException.ErrorCode.NOT_PERMITTED
                        ) {
                            ShowNotPermittedError(data, exception)
                        } else {
                            ShowRequestError(data, RequestErrorContent.SimpleRequestError(exception = exception))
                        }
                    }
                }

                is Event.Data.AreaPlanAndThresholdStatusLoaded -> ZeroSignalReferenceValue(
                    data = data.copy(
                        areaMapState = event.areaPlan.asShow(),
                        thresholds = event.thresholds,
                    ),
                    mode = ReferenceMode.Description,
                )

                is Event.Ui.SetZeroSignalReferenceValueClicked ->
                    ZeroSignalReferenceValue(data, ReferenceMode.Scan)

                is Event.Ui.ZeroSignalReferenceValueScanned ->
                    EvaluateZeroSignalReferenceValue(data.copy(), event.measurementResult)

                is Event.Ui.ZeroSignalReferenceValueScanCanceled ->
                    ZeroSignalReferenceValue(data, ReferenceMode.Description)

                is Event.Data.WasherAlreadyExists -> InvalidReferenceValue(
                    data,
                    WasherRefValueError.UidAlreadyExists(data.name ?: Name(""), event.identifiedWasher),
                )

                is Event.Data.ZeroSignalReferenceValueEvaluated -> LoadSignalReferenceValue(
                    data = data.copy(zeroSignal = event.washerRefValue),
                    mode = ReferenceMode.Description,
                )

                is Event.Ui.SetLoadSignalReferenceValueClicked ->
                    LoadSignalReferenceValue(data, ReferenceMode.Scan)

                is Event.Ui.LoadSignalReferenceValueScanned ->
                    EvaluateLoadSignalReferenceValue(data, event.measurementResult)

                is Event.Ui.LoadSignalReferenceValueScanCanceled ->
                    LoadSignalReferenceValue(data, ReferenceMode.Description)

                is Event.Data.LoadSignalReferenceValueEvaluated -> evaluateRefValuesCombination(
                    data.zeroSignal,
                    event.washerRefValue,
                    data.thresholds,
                    { error -> InvalidReferenceValue(data.copy(loadSignal = event.washerRefValue), error) },
                    { EditWasherDocumentation(data.copy(loadSignal = event.washerRefValue)) },
                )

                is Event.Data.InvalidReferenceValue -> InvalidReferenceValue(data, event.washerRefValueError)

                is Event.Ui.EditMarkerPosition -> SetLocation(
                    data.copy(
                        areaMapState = data.areaMapState.asSetMarker(
                            AreaPlanMarker.Washer(SensorDiscId("None")),
                        ),
                    ),
                )

                is Event.Ui.SetLocationClicked -> EditWasherDocumentation(
                    data.copy(
                        areaMapState = data.areaMapState.asShow(
                            listOf(AreaPlanMarker.Washer(SensorDiscId("None"), planLocation = event.poi)),
                        ),
                    ),
                )

                is Event.Ui.SetLocationCancelClicked -> EditWasherDocumentation(
                    data.copy(areaMapState = data.areaMapState.asShow()),
                )

                is Event.Ui.NameChanged -> EditWasherDocumentation(data.copy(name = event.name))
                is Event.Ui.NotesChanged -> EditWasherDocumentation(data.copy(notes = event.notes))
                is Event.Ui.SaveClicked -> Save(data)

                is Event.Ui.InvalidZeroSignalReferenceValueConfirmed ->
                    ZeroSignalReferenceValue(data, ReferenceMode.Description)

                is Event.Ui.InvalidLoadSignalReferenceValueConfirmed ->
                    LoadSignalReferenceValue(data, ReferenceMode.Description)

                is Event.Data.Saved -> Saved(data.copy(sensorDisc = event.sensorDisc))
                is Event.Data.Close -> Close(data)

                is Event.Ui.TorqueValueChanged -> {
                    // Torque is editable both on the load-signal step and on the documentation
                    // screen. Copying the current state keeps its type and, for the load step, its
                    // ReferenceMode.
                    val updatedData = data.copy(torque = event.torque)
                    // Any other state throws IllegalStateException, so this event may only arrive
                    // while one of these two states is active.
                    when (this) {
                        is LoadSignalReferenceValue -> copy(data = updatedData)
                        is EditWasherDocumentation -> copy(data = updatedData)
                        else -> throw IllegalStateException(
                            "${this::class.simpleName} not allowed in Event.Ui.TorqueValueChanged",
                        )
                    }
                }

                is Event.Ui.ThresholdIssueConfirmedChanged -> if (this is InvalidReferenceValue) {
                    // The confirmation flag changes only while an invalid value is shown. The
                    // existing error is kept, so the same message stays visible.
                    InvalidReferenceValue(
                        data.copy(isThresholdIssueConfirmed = event.isThresholdIssueConfirmed),
                        error,
                    )
                } else {
                    // Other states ignore the flag change.
                    this
                }

                is Event.Ui.ContinueWithThresholdIssue -> EditWasherDocumentation(data)

                is Event.Ui.Restart -> ZeroSignalReferenceValue(
                    data = data.copy(zeroSignal = null, loadSignal = null, torque = null),
                    mode = ReferenceMode.Description,
                )

                is Event.Ui.Close -> Close(data)
                is Event.Ui.Dismissed -> Dismissed(data)
            }
        }

        /**
         * Only Load, the two Evaluate states, Save, Saved and ProcessingAgreementDenied produce
         * requests, and all other states return an empty set. The zero-signal evaluation passes
         * data.mode so the effect can skip the duplicate lookup during calibration. In Save, the
         * disc id comes from the zero-signal value, and Calibration sends no plan location, name
         * or notes. Saved emits Close, whose effect answers with Event.Data.Close, which in turn
         * leads to the Close state and GoBack.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> setOf(
                Request.LoadAreaPlanAndThresholdsStatus(
                    siteId = data.siteId,
                    areaId = data.areaId,
                    planId = data.planId,
                ),
            )

            is EvaluateZeroSignalReferenceValue -> setOf(
                Request.EvaluateZeroSignalReferenceValue(
                    measurementResult = measurementResult,
                    mode = data.mode,
                ),
            )

            is EvaluateLoadSignalReferenceValue -> setOf(
                Request.EvaluateLoadSignalReferenceValue(
                    measurementResult = measurementResult,
                ),
            )

            // Nothing is saved until both reference values are known
            is Save -> setOfNotNull(
                data.zeroSignal?.let { zeroSignalRefValue ->
                    data.loadSignal?.let { loadSignalRefValue ->
                        when (data.mode) {
                            is Data.Mode.Creation -> Request.Save(
                                siteId = data.siteId,
                                areaId = data.areaId,
                                sensorDiscId = zeroSignalRefValue.sensorDiscId,
                                zeroSignalRefValue = zeroSignalRefValue,
                                loadSignalRefValue = loadSignalRefValue,
                                planLocation = data.areaMapState.markers.firstOrNull()?.planLocation,
                                torque = data.torque,
                                name = data.name,
                                notes = data.notes,
                            )

                            is Data.Mode.Calibration -> Request.SaveCalibration(
                                siteId = data.siteId,
                                areaId = data.areaId,
                                sensorDiscId = zeroSignalRefValue.sensorDiscId,
                                zeroSignalRefValue = zeroSignalRefValue,
                                loadSignalRefValue = loadSignalRefValue,
                                torque = data.torque,
                            )
                        }
                    }
                },
            )

            is Saved -> setOf(Request.Close)
            is ProcessingAgreementDenied -> setOf(FischerConnectRequest.AcceptProcessingAgreement)
            is ZeroSignalReferenceValue,
            is LoadSignalReferenceValue,
            is EditWasherDocumentation,
            is InvalidReferenceValue,
            is SetLocation,
            is Close,
            is ShowNotPermittedError,
            is ShowRequestError,
            is AcceptDataProcessingAgreement,
            is InvalidatedAccessToken,
            is UpdateRequired,
            is Dismissed,
            is GoToRoot,
            -> emptySet()
        }

        /**
         * Has no fields, so each read of data builds a new Data with undefined site and area ids,
         * no plan and Creation mode. Equality is by class through ClassEquatable.
         */
        @Parcelize
        object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {
            override val data: Data
                get() = Data(
                    siteId = SiteId.undefined,
                    areaId = AreaId.undefined,
                    planId = null,
                    mode = Data.Mode.Creation,
                )
        }

        /**
         * Entry step whose request loads the area plan and thresholds. The loaded event moves the
         * flow to the zero-signal step.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * mode becomes Scan on the set click and returns to Description on cancel, on confirming
         * an invalid value, or when the step is entered from loading or Restart.
         */
        @Parcelize
        data class ZeroSignalReferenceValue(
            override val data: Data,
            val mode: ReferenceMode,
        ) : State

        /**
         * Held while effect evaluates the scanned measurement. The resulting event leaves this
         * state.
         */
        @Parcelize
        data class EvaluateZeroSignalReferenceValue(
            override val data: Data,
            val measurementResult: MeasurementResult,
        ) : State

        @Parcelize
        data class LoadSignalReferenceValue(
            override val data: Data,
            val mode: ReferenceMode,
        ) : State

        @Parcelize
        data class EvaluateLoadSignalReferenceValue(
            override val data: Data,
            val measurementResult: MeasurementResult,
        ) : State

        /**
         * Used for every rejected value, including threshold warnings that the user can confirm
         * and continue past.
         */
        @Parcelize
        data class InvalidReferenceValue(
            override val data: Data,
            val error: WasherRefValueError,
        ) : State

        /**
         * The map is in marker-placement mode here. Confirming or cancelling returns to
         * EditWasherDocumentation.
         */
        @Parcelize
        data class SetLocation(
            override val data: Data,
        ) : State

        @Parcelize
        data class EditWasherDocumentation(
            override val data: Data,
        ) : State

        /**
         * Triggers the save request. Its result arrives as Data.Saved or as an error event.
         */
        @Parcelize
        data class Save(
            override val data: Data,
        ) : State

        /**
         * Holds the disc returned by the backend and requests the delayed Close.
         */
        @Parcelize
        data class Saved(
            override val data: Data,
        ) : State

        @Parcelize
        data class Close(
            override val data: Data,
        ) : State

        @Parcelize
        data class Dismissed(
            override val data: Data,
        ) : State

        @Parcelize
        data class ShowNotPermittedError(
            override val data: Data,
            val exception: BackendException,
        ) : State

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State

        /**
         * Wraps the state that was active when the token became invalid. data delegates to that
         * state, so the collected Data is kept.
         */
        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State,
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State,
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class UpdateRequired(override val data: Data) : State

        /**
         * Only siteId, areaId, planId and mode are required. The other fields start empty and fill
         * in as events arrive, and each transition copies the record.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val planId: PlanId?,
            val mode: Mode,
            val sensorDisc: CmSensorDisc? = null,
            val zeroSignal: WasherRefValue? = null,
            val loadSignal: WasherRefValue? = null,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val torque: Torque? = null,
            val name: Name? = null,
            val notes: Notes? = null,
            val thresholds: List<CmSensorDiscThreshold> = emptyList(),
            val isThresholdIssueConfirmed: Boolean = false,
        ) : Parcelable {
            /**
             * Creation looks up duplicates and saves a new disc with location, name and notes.
             * Calibration skips the lookup and posts only signals, temperature and torque.
             */
            sealed class Mode : Parcelable {
                @Parcelize
                object Creation : Mode()

                @Parcelize
                object Calibration : Mode()
            }
        }

        @Parcelize
        sealed class ReferenceMode : Parcelable {
            @Parcelize
            object Description : ReferenceMode()

            @Parcelize
            object Scan : ReferenceMode()
        }
    }

    /**
     * Data events are the results that effect returns. Ui events cover the remaining actions.
     */
    sealed interface Event {
        sealed interface Data : Event {
            data class AreaPlanAndThresholdStatusLoaded(
                val areaPlan: AreaPlan?,
                val thresholds: List<CmSensorDiscThreshold>,
            ) : Data

            data class ZeroSignalReferenceValueEvaluated(val washerRefValue: WasherRefValue) : Data

            /**
             * Returned only in Creation mode, when the scanned disc id already identifies a disc.
             */
            data class WasherAlreadyExists(val identifiedWasher: CmSensorDisc) : Data

            data class LoadSignalReferenceValueEvaluated(
                val washerRefValue: WasherRefValue,
            ) : Data

            /**
             * Comes from effect when a measurement cannot be converted, or when calibration
             * reports an invalid tare.
             */
            data class InvalidReferenceValue(val washerRefValueError: WasherRefValueError) : Data
            data class Saved(val sensorDisc: CmSensorDisc) : Data
            object Close : Data
        }

        sealed interface Ui : Event {
            object SetZeroSignalReferenceValueClicked : Ui
            object ZeroSignalReferenceValueScanCanceled : Ui
            data class ZeroSignalReferenceValueScanned(val measurementResult: MeasurementResult) : Ui
            object SetLoadSignalReferenceValueClicked : Ui
            object LoadSignalReferenceValueScanCanceled : Ui
            data class LoadSignalReferenceValueScanned(val measurementResult: MeasurementResult) : Ui

            object InvalidZeroSignalReferenceValueConfirmed : Ui
            object InvalidLoadSignalReferenceValueConfirmed : Ui

            object EditMarkerPosition : Ui
            data class SetLocationClicked(val poi: CmcdPlanLocation) : Ui
            object SetLocationCancelClicked : Ui

            /**
             * A null torque is stored as-is and clears the previous value.
             */
            data class TorqueValueChanged(val torque: Torque?) : Ui
            data class NameChanged(val name: Name) : Ui
            data class NotesChanged(val notes: Notes) : Ui

            object SaveClicked : Ui
            object Close : Ui
            object Dismissed : Ui
            object Restart : Ui
            data class ThresholdIssueConfirmedChanged(val isThresholdIssueConfirmed: Boolean) : Ui
            object ContinueWithThresholdIssue : Ui
        }
    }

    sealed interface Request : Equatable {
        data class LoadAreaPlanAndThresholdsStatus(
            val siteId: SiteId,
            val areaId: AreaId,
            val planId: PlanId?,
        ) : Request

        /**
         * mode decides in effect whether the scanned disc is checked against existing discs.
         */
        data class EvaluateZeroSignalReferenceValue(
            val measurementResult: MeasurementResult,
            val mode: State.Data.Mode,
        ) : Request

        data class EvaluateLoadSignalReferenceValue(
            val measurementResult: MeasurementResult,
        ) : Request

        data class Save(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val zeroSignalRefValue: WasherRefValue,
            val loadSignalRefValue: WasherRefValue,
            val planLocation: CmcdPlanLocation?,
            val torque: Torque?,
            val name: Name?,
            val notes: Notes?,
        ) : Request

        /**
         * Unlike Save, this carries no plan location, name or notes.
         */
        data class SaveCalibration(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val zeroSignalRefValue: WasherRefValue,
            val loadSignalRefValue: WasherRefValue,
            val torque: Torque?,
        ) : Request

        /**
         * Equality is by class, so every Close request compares equal.
         */
        object Close : Request, Equatable by ClassEquatable(Close::class)
    }
}
