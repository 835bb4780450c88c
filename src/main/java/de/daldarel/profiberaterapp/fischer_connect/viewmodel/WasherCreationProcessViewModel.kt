/*
 * Runs a screen flow for registering or recalibrating a washer as an immutable state machine. Each
 * State turns an incoming Event into the next State through reduce, then names its side work
 * through effects and its one-off user feedback through feedback. A run goes from Load, which asks
 * for the area plan, through capture of a first and a second reference value, each with an
 * evaluating state that triggers measurement evaluation. It then moves through documentation of
 * location, name, notes and torque, and on to Save and Saved. All captured input travels in the
 * shared Data record, which every transition copies forward, while the agreement, token and denial
 * states wrap the state they interrupt so that state is not lost.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.Uid
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.Washer
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.asShow
import de.daldarel.profiberaterapp.fischer_connect.ui.common.finishEditing
import de.daldarel.profiberaterapp.fischer_connect.ui.common.withMarkers
import de.daldarel.profiberaterapp.fischer_connect.ui.common.withNewMarker
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.SingletonEquality
import de.pelnora.common.util.StableEquality
import kotlinx.parcelize.Parcelize

/**
 * Namespace only and holds no state, so every state, event and effect is a plain value that can be
 * compared, and states can also be written to a Parcel.
 */
object WasherCreationProcessViewModel {

    // States of the View Model
    sealed interface State : FeedbackReducer<State, Event, Effect>, StableEquality, Parcelable {
        /**
         * Every state exposes the accumulated form data; the wrapper states forward it from the
         * state they wrap instead of holding their own copy.
         */
        val data: Data

        /**
         * Builds the next state from this one and the event without mutating anything; each branch
         * copies Data with only the changed fields replaced.
         */
        override fun reduce(event: Event): State {
            val state = this
            // While the agreement is denied, normal handling is suspended and the event itself
            // decides the outcome via eventWhenPausedAfterDenial; the callbacks given for
            // blacklisting and for staying both hand back this same denied state.
            return if (state is ProcessingAgreementDenied) {
                event.eventWhenPausedAfterDenial(
                    onBlacklisting = { state },
                    onStateRestore = { },
                    doStayInState = { state }
                )
            } else {
                // Used as an expression over the sealed event hierarchy, so an event type without
                // a branch here fails to compile.
                when (event) {
                    is RootEvent ->
                        event.eventWithoutState(state, { it }, State.GoToRoot) {
                            // Wraps the current state instead of replacing it, so the agreement
                            // state keeps the interrupted step and its data; GoToRoot is the other
                            // target handed to eventWithoutState.
                            State.AcceptDataProcessingAgreement(state)
                        }
                    is AgreementEvent -> when (event) {
                        is AgreementEvent.AccessTokenInvalidated ->
                            if (state is State.InvalidatedAccessToken) {
                                // A repeated invalidation while already in the expired-session
                                // state unwraps back to the interrupted state, so the two cases
                                // toggle instead of nesting wrappers.
                                state.previousState
                            } else {
                                State.InvalidatedAccessToken(state)
                            }
                        is AgreementEvent.ProcessingAgreementRejected -> {
                            // Keeps the current state inside the denial wrapper; from then on
                            // reduce takes the paused branch above for every following event.
                            State.ProcessingAgreementDenied(state)
                        }
                        is AgreementEvent.UpdateRequiredReceived ->
                            State.UpdateRequired(state.data)
                        is ErrorEvent -> State.ShowRequestError(
                            data = state.data,
                            requestError = RequestErrorContent.SimpleRequestError(
                                error = event.exception
                            )
                        )
                    }
                    is AreaPlanLoaded ->
                        State.FirstReferenceValue(
                            data = state.data.copy(
                                areaMapState = event.area.asShow()
                            ),
                            mode = State.ReferenceMode.Description
                        )
                    is FirstScanStarted ->
                        State.FirstReferenceValue(state.data, State.ReferenceMode.Scan)
                    is FirstValueMeasured ->
                        State.EvaluateFirstReferenceValue(state.data, event.measurementResult)
                    is FirstDescriptionSelected ->
                        State.FirstReferenceValue(state.data, State.ReferenceMode.Description)
                    is WasherUidExists -> State.InvalidReferenceValue(
                        state.data,
                        WasherRefValueError.UidAlreadyExists(
                            event.washer
                        )
                    )
                    is SecondReferenceChanged -> {
                        // The value carried by SecondReferenceChanged is stored as firstRefValue,
                        // not secondRefValue; the second value is only written once
                        // SecondReferenceEntered passes the uid check below.
                        val data = state.data
                        State.SecondReferenceValue(
                            data = data.copy(firstRefValue = event.value),
                            mode = State.ReferenceMode.Description
                        )
                    }
                    is SecondScanStarted ->
                        State.SecondReferenceValue(state.data, State.ReferenceMode.Scan)
                    is SecondValueMeasured ->
                        State.EvaluateSecondReferenceValue(state.data, event.measurementResult)
                    is SecondDescriptionSelected ->
                        State.SecondReferenceValue(state.data, State.ReferenceMode.Description)
                    is SecondReferenceEntered -> {
                        // both reference values have to belong to the same washer uid
                        val successfulFirstRefValue = state.data.firstRefValue?.value
                        // Both sides are the uids carried by the reference values; the first one
                        // is also the uid sent with either save effect.
                        val successfulSecondRefValue = event.value.value
                        // Example: a stored first value with uid A and an entered value with uid B
                        // gives InvalidReferenceValue with DifferentUids(A, B), while uid A on
                        // both reaches Save with secondRefValue set. The missing-value case is
                        // checked first, so DifferentUids never receives null.
                        when {
                            successfulFirstRefValue == null ->
                                State.InvalidReferenceValue(
                                    data = state.data,
                                    error = WasherRefValueError.MissingValues()
                                )
                            successfulFirstRefValue != successfulSecondRefValue ->
                                State.InvalidReferenceValue(
                                    data = state.data,
                                    error = WasherRefValueError.DifferentUids(
                                        successfulFirstRefValue,
                                        successfulSecondRefValue
                                    )
                                )
                            else -> State.Save(
                                state.data.copy(secondRefValue = event.value)
                            )
                        }
                    }
                    is ReferenceValueFailed ->
                        State.InvalidReferenceValue(
                            data = state.data,
                            error = event.error
                        )
                    is LocationRequested ->
                        State.SetLocation(
                            state.data.copy(
                                areaMapState = state.data.areaMapState.withNewMarker(
                                    AreaPlanMarker.Washer()
                                )
                            )
                        )
                    is DocumentationPoiChanged -> State.EditWasherDocumentation(
                        state.data.copy(
                            areaMapState = state.data.areaMapState.withMarkers(
                                listOf(AreaPlanMarker.Washer(poi = event.poi))
                            )
                        )
                    )
                    is DocumentationRequested -> State.EditWasherDocumentation(
                        state.data.copy(
                            areaMapState = state.data.areaMapState.finishEditing()
                        )
                    )
                    is NameChanged -> State.EditWasherDocumentation(
                        state.data.copy(
                            name = event.name
                        )
                    )
                    is NotesChanged -> State.EditWasherDocumentation(
                        state.data.copy(
                            notes = event.notes
                        )
                    )
                    is SaveRequested -> State.Save(
                        state.data
                    )
                    is FirstReferenceReset ->
                        State.FirstReferenceValue(
                            data = state.data,
                            mode = State.ReferenceMode.Description
                        )
                    is WasherSaved -> State.Saved(
                        data = state.data,
                        washer = event.washer
                    )
                    is CloseRequested ->
                        State.Close(
                            data = state.data
                        )
                    is ForceValueChanged -> {
                        // Torque may only change on the second-reference step or while
                        // documenting; the new data is built once and placed into whichever of
                        // those two states is current.
                        val newData = state.data.copy(
                            torque = event.torque
                        )
                        // SecondReferenceValue is copied so its Description or Scan mode is kept;
                        // any other state throws IllegalStateException, so this event must only be
                        // sent from those two steps.
                        when (state) {
                            is State.SecondReferenceValue -> state.copy(newData)
                            is State.EditWasherDocumentation -> State.EditWasherDocumentation(newData)
                            else -> throw IllegalStateException("${state::class.simpleName} not allowed in Event.Ui.ForceValueChanged")
                        }
                    }
                }
            }
        }

        /**
         * Derived only from the state's own type and data. The when lists every state without an
         * else, so a new state must declare its effects here before the code compiles.
         */
        override fun effects(): Set<Effect> {
            val state = this
            return when (state) {
                is State.Load -> setOf(
                    Effect.LoadAreaPlan(
                        siteId = state.data.siteId,
                        areaId = state.data.areaId
                    )
                )
                is State.EvaluateFirstReferenceValue -> setOf(
                    Effect.EvaluateFirstReferenceValue(
                        measurementResult = state.measurementResult,
                        mode = state.data.mode
                    )
                )
                is State.EvaluateSecondReferenceValue -> setOf(
                    Effect.EvaluateSecondReferenceValue(
                        measurementResult = state.measurementResult
                    )
                )
                is State.Save -> {
                    // Both reference values are needed for either kind of save; if either is null
                    // the result is an empty set.
                    val firstRefValue = state.data.firstRefValue
                    val secondRefValue = state.data.secondRefValue
                    if (firstRefValue != null && secondRefValue != null) {
                        // Creation sends the full record, with the position taken from the first
                        // map marker (null when there are no markers) plus torque, name and notes;
                        // Calibration sends only the ids, the uid and the two reference values.
                        // Both use the first value's uid.
                        when (state.data.mode) {
                            is State.Data.Mode.Creation -> setOf(
                                Effect.Save(
                                    siteId = state.data.siteId,
                                    areaId = state.data.areaId,
                                    uid = firstRefValue.value,
                                    firstRefValue = firstRefValue,
                                    secondRefValue = secondRefValue,
                                    poi = state.data.areaMapState.markers.firstOrNull()?.poi,
                                    torque = state.data.torque,
                                    name = state.data.name,
                                    notes = state.data.notes,
                                )
                            )
                            is State.Data.Mode.Calibration -> setOf(
                                Effect.SaveCalibration(
                                    siteId =  state.data.siteId,
                                    areaId = state.data.areaId,
                                    uid = firstRefValue.value,
                                    firstRefValue = firstRefValue,
                                    secondRefValue = secondRefValue
                                )
                            )
                        }
                    } else emptySet()
                }
                is State.Saved -> setOf(Effect.Saved)
                is State.ProcessingAgreementDenied -> setOf(AgreementEffect.DenialEffect)
                is State.FirstReferenceValue,
                is State.SecondReferenceValue,
                is State.EditWasherDocumentation,
                is State.InvalidReferenceValue,
                is State.SetLocation,
                is State.Close,
                is State.ShowRequestError,
                is State.AcceptDataProcessingAgreement,
                is State.InvalidatedAccessToken,
                is State.UpdateRequired,
                is State.GoToRoot -> emptySet()
            }
        }

        /**
         * Only Close, InvalidatedAccessToken and UpdateRequired produce feedback, and every other
         * state returns null; listing each state instead of an else makes a new state fail to
         * compile until its feedback is chosen here.
         */
        override fun feedback(): Feedback? = when (this) {
            is State.Close -> Feedback.Close
            is State.InvalidatedAccessToken -> sessionExpiredFeedback()
            is State.UpdateRequired -> updateRequiredFeedback()
            is State.Load,
            is State.FirstReferenceValue,
            is State.SecondReferenceValue,
            is State.EditWasherDocumentation,
            is State.EvaluateFirstReferenceValue,
            is State.EvaluateSecondReferenceValue,
            is State.InvalidReferenceValue,
            is State.SetLocation,
            is State.Save,
            is State.Saved,
            is State.ShowRequestError,
            is State.AcceptDataProcessingAgreement,
            is State.GoToRoot,
            is State.ProcessingAgreementDenied -> null
        }

        /**
         * Entry state: its effect requests the area plan for data.siteId and data.areaId, and
         * AreaPlanLoaded stores the plan and moves on to the first reference value.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * Singleton exit state whose equality is by class through SingletonEquality.
         */
        @Parcelize
        object GoToRoot : State, StableEquality by SingletonEquality(GoToRoot::class) {
            /**
             * Builds a fresh placeholder Data with undefined site and area ids and empty fields on
             * every read, so none of the interrupted flow's data is carried along.
             */
            override val data: Data
                get() = Data(
                    siteId = SiteId.UNDEFINED,
                    areaId = AreaId.UNDEFINED,
                    mode = Data.Mode.Creation,
                    firstRefValue = null,
                    secondRefValue = null,
                    areaMapState = AreaMapState.NoPlan,
                    torque = null,
                    name = null,
                    notes = null,
                )
        }

        /**
         * Reached through LocationRequested after a new washer marker without a position has been
         * added to the map.
         */
        @Parcelize
        data class SetLocation(override val data: Data) : State

        /**
         * Documentation step: position, map editing, name and notes changes each rebuild this
         * state with updated data.
         */
        @Parcelize
        data class EditWasherDocumentation(override val data: Data) : State

        /**
         * Whether a reference value is entered by description or captured by scanning; the
         * scan-started events choose Scan, and plan load, reset and the description events choose
         * Description.
         */
        @Parcelize
        sealed class ReferenceMode : Parcelable {
            @Parcelize
            object Description : ReferenceMode()

            @Parcelize
            object Scan : ReferenceMode()
        }

        /**
         * Transient state holding a raw measurement; its effect asks for evaluation together with
         * the creation or calibration mode, and the outcome arrives back as an event.
         */
        @Parcelize
        data class EvaluateFirstReferenceValue(
            override val data: Data,
            val measurementResult: MeasurementResult
        ) : State

        /**
         * First reference capture, reached on plan load, on the first scan or description events,
         * and on FirstReferenceReset, which keeps the stored data unchanged.
         */
        @Parcelize
        data class FirstReferenceValue(
            override val data: Data,
            val mode: ReferenceMode
        ) : State

        /**
         * Second reference capture; besides documentation, it is the only state in which torque
         * may be changed.
         */
        @Parcelize
        data class SecondReferenceValue(
            override val data: Data,
            val mode: ReferenceMode
        ) : State

        /**
         * Counterpart of the first evaluation, but its effect carries no mode.
         */
        @Parcelize
        data class EvaluateSecondReferenceValue(
            override val data: Data,
            val measurementResult: MeasurementResult
        ) : State

        /**
         * Used for an already existing washer uid, a missing or mismatching uid, and a failed
         * reference value; the data is kept unchanged.
         */
        @Parcelize
        data class InvalidReferenceValue(
            override val data: Data,
            val error: WasherRefValueError
        ) : State

        /**
         * Holds an error event's exception wrapped as a SimpleRequestError, together with the
         * unchanged data.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        /**
         * Emits a save effect chosen by data.mode, but only when both reference values are set.
         */
        @Parcelize
        data class Save(override val data: Data) : State

        /**
         * Holds the washer delivered by WasherSaved and emits Effect.Saved.
         */
        @Parcelize
        data class Saved(
            override val data: Data,
            val washer: Washer
        ) : State

        /**
         * Its feedback is Feedback.Close.
         */
        @Parcelize
        data class Close(override val data: Data): State

        /**
         * Unlike the wrappers below, keeps only the data and drops the interrupted state; its
         * feedback is updateRequiredFeedback().
         */
        @Parcelize
        data class UpdateRequired(override val data: Data) : State

        /**
         * Wraps the interrupted state and reports the expired session as feedback. Wrappers can
         * nest, for example an agreement state inside an invalidated-token state, and data follows
         * the chain down to the innermost state.
         */
        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * Created by a root event to hold the interrupted state while the agreement is in
         * question.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * While this is current, reduce skips the normal transitions and defers to the event, and
         * effects returns the denial effect.
         */
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * Everything collected during the flow. No event changes site, area or mode; all other
         * fields start empty (no plan, no values) and are filled in by events. It is Parcelable so
         * that whole states can be written to a Parcel.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val mode: Mode,
            val firstRefValue: WasherRefValue? = null,
            val secondRefValue: WasherRefValue? = null,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val torque: UnitValue.TorqueInt? = null,
            val name: Name? = null,
            val notes: Notes? = null,
        ) : Parcelable {

            /**
             * Creation leads to a full save with position and documentation, while Calibration
             * saves only the reference values; the mode is also passed to the first evaluation
             * effect.
             */
            sealed class Mode: Parcelable {

                @Parcelize
                object Creation: Mode()

                @Parcelize
                object Calibration : Mode()
            }
        }
    }

    /**
     * Marker for everything reduce accepts; user actions and the results of effects both arrive as
     * its subtypes.
     */
    sealed interface Event

    /**
     * Work requested by a state, carrying only plain values; results come back to reduce as
     * events.
     */
    sealed interface Effect : StableEquality {
        /**
         * Emitted while the state is Saved; equality is by class through SingletonEquality.
         */
        object Saved : Effect, StableEquality by SingletonEquality(Saved::class)

        data class EvaluateFirstReferenceValue(
            val measurementResult: MeasurementResult,
            val mode: State.Data.Mode
        ) : Effect

        data class EvaluateSecondReferenceValue(val measurementResult: MeasurementResult) : Effect

        data class LoadAreaPlan(
            val siteId: SiteId,
            val areaId: AreaId
        ) : Effect

        /**
         * The uid is taken from firstRefValue.value; poi, torque, name and notes are null when
         * they were never set in Data.
         */
        data class Save(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: Uid,
            val firstRefValue: WasherRefValue,
            val secondRefValue: WasherRefValue,
            val poi: Poi?,
            val torque: UnitValue.TorqueInt?,
            val name: Name?,
            val notes: Notes?
        ): Effect

        /**
         * Carries no position or documentation fields, only the ids, the uid and the two reference
         * values.
         */
        data class SaveCalibration(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: Uid,
            val firstRefValue: WasherRefValue,
            val secondRefValue: WasherRefValue
        ): Effect
    }
}
