/*
 * Runs a state machine for placing one sensor disc's marker on an area plan. reduce turns each
 * event into a new State, requests lists the work that state asks for, and effects runs each
 * Request and yields the resulting Event. Data passes through most states unchanged and is
 * rewritten only when a confirmed marker is put into areaMapState. Comparing that field with
 * areaMapStateCopy decides whether saving calls the repository or just closes. Wrapper states such
 * as ProcessingAgreementDenied and InvalidatedAccessToken keep the previous state so it can be
 * restored later.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CmSiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.toCmcdPlanLocation
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object SensorDiscPositionMapMarkerViewModel {

    // =================================================================================================================
    // State
    // =================================================================================================================

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Every state exposes a Data: wrapper states read it from the state they wrap, and
         * UpdateRequired and GoToRoot return Data.MOCK.
         */
        val data: Data

        /**
         * areaMapStateCopy defaults to the areaMapState given at construction, and data.copy calls
         * that set only areaMapState leave it as it was, so it keeps the starting map state.
         */
        @Parcelize
        data class Data(
            val siteId: CmSiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val poi: CmcdPlanLocation?,
            val name: Name?,
            val areaMapState: AreaMapState,
            val areaMapStateCopy: AreaMapState = areaMapState

        ) : Parcelable {

            /**
             * Compares the map state with its starting snapshot. For example, after
             * OkSetMarkerClicked puts a Washer marker into areaMapState while areaMapStateCopy
             * still holds the old value, this returns true unless asShow produced an equal value.
             */
            fun hasStateChanged(): Boolean {
                return areaMapState != areaMapStateCopy
            }

            companion object {

                /**
                 * Ids are UNDEFINED, the disc id is "none", poi and name are null and the map is
                 * AreaMapState.NoPlan, so states without data of their own can still answer the
                 * data property.
                 */
                val MOCK = Data(CmSiteId.UNDEFINED, AreaId.UNDEFINED, SensorDiscId("none"), null, null, AreaMapState.NoPlan)
            }
        }

        @Parcelize
        object UpdateRequired : State, Equatable by ClassEquatable(UpdateRequired::class) {

            /**
             * Declared as a getter, so each read returns the shared MOCK value.
             */
            override val data get() = Data.MOCK
        }

        @Parcelize
        data class Close(
            override val data: Data,
        ) : State, Equatable by ClassEquatable(Close::class)

        @Parcelize
        object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {

            override val data get() = Data.MOCK
        }

        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State,
        ) : State {

            /**
             * Delegates to the wrapped state so the data survives while the agreement question is
             * open; reduce creates this wrapper only in its else branch, so it never wraps another
             * ProcessingAgreementDenied.
             */
            override val data get() = previousState.data

        }


        /**
         * Built by reduce from CanRequestError.RequestError, with the exception wrapped in
         * SimpleRequestError; a SetMarkerClicked event leads back to Show.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State

        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State,
        ) : State {

            /**
             * reduce keeps an existing InvalidatedAccessToken as it is instead of wrapping it
             * again, so previousState is never itself this type when created there.
             */
            override val data get() = previousState.data
        }

        @Parcelize
        data class Show(
            override val data: Data
        ) : State


        @Parcelize
        data class SaveChanges(
            override val data: Data,
            val poi: CmcdPlanLocation?,
            val name: Name?,
        ) : State {

            /**
             * Builds the location from data.areaMapState, not from this state's poi property, and
             * wraps it in a one-element set that requests() returns.
             */
            fun toRequest(): Set<Request.SaveMarkerPosition> {
                return setOf(
                    Request.SaveMarkerPosition(
                        sensorDiscId = data.sensorDiscId,
                        planLocation = data.areaMapState.toCmcdPlanLocation(),
                    )
                )
            }
        }


        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {

            override val data get() = previousState.data

            /**
             * Same set that requests() returns for this state.
             */
            fun toRequest(): Set<FischerConnectRequest.AcceptProcessingAgreement> =
                FischerConnectRequest.AcceptProcessingAgreement.toRequest()
        }

        /**
         * A ProcessingAgreementDenied state is handled first, by passing
         * onProcessingAgreementDeniedState factories for accepting (wrapping the remembered
         * state), going to root or staying. Every other state dispatches on the event's type.
         */
        override fun reduce(event: Event): State = when (this) {

            is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                event,
                { AcceptDataProcessingAgreement(previousState = previousState) },
                { GoToRoot },
                { this })

            else -> when (event) {

                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { state ->
                        when (state) {

                            is AcceptDataProcessingAgreement -> state.previousState

                            else -> AcceptDataProcessingAgreement(previousState = state)
                        }
                    },
                    GoToRoot,
                    {
                        // Restores the state saved in an AcceptDataProcessingAgreement or
                        // InvalidatedAccessToken wrapper, and otherwise falls back to Show with
                        // the current data. The earlier lambda unwraps an
                        // AcceptDataProcessingAgreement and wraps anything else.
                        when (it) {

                            is AcceptDataProcessingAgreement -> it.previousState

                            is InvalidatedAccessToken -> it.previousState

                            else -> Show(data)
                        }
                    })


                is Event.Ui.SaveChanges -> when (event) {
                    is Event.Ui.SaveChanges -> if (data.hasStateChanged()) {
                        // Reached only when hasStateChanged is true. poi and name are copied from
                        // data unchanged, and requests() then emits SaveMarkerPosition.
                        SaveChanges(
                            data = data,
                            poi = data.poi,
                            name = data.name,
                        )
                    } else {
                        // Nothing changed, so the state closes without issuing any request.
                        Close(data = data)

                    }
                }

                is Event.Data -> when (event) {
                    is Event.Data.MarkerPositionSaved -> Close(data = data)
                }

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> when (this) {

                        is InvalidatedAccessToken -> this

                        else -> InvalidatedAccessToken(previousState = this)
                    }


                    is CanRequestError.RequestError -> ShowRequestError(
                        data = data,
                        requestError = RequestErrorContent.SimpleRequestError(
                            exception = event.exception
                        )
                    )

                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(previousState = this)

                    is Error.UpdateRequired -> UpdateRequired
                }

                is HasPositionMap -> when (event) {
                    is HasPositionMap.SetMarkerClicked -> {
                        // From any state, including error and wrapper states, this returns to Show
                        // with the current data. OkSetMarkerClicked below acts only in Show: it
                        // replaces areaMapState with asShow holding a Washer marker for this disc
                        // at the event's poi.
                        Show(data = data)
                    }

                    is HasPositionMap.OkSetMarkerClicked -> when (this) {

                        is Show -> copy(
                            data = data.copy(
                                areaMapState = data.areaMapState.asShow(
                                    marker = AreaPlanMarker.Washer(
                                        sensorDiscId = data.sensorDiscId,
                                        planLocation = event.poi,
                                    )
                                )
                            )
                        )

                        else -> this
                    }

                    is HasPositionMap.CancelSetMarkerClicked -> {
                        // Cancel closes only from Show, even when a marker was already set, and
                        // sends no save request; in any other state the event is ignored.
                        when (this) {
                            is Show -> Close(data = data)
                            else -> this
                        }
                    }
                }

            }
        }

        /**
         * Only AcceptDataProcessingAgreement and SaveChanges yield requests; every other state
         * yields an empty set.
         */
        override fun requests(): Set<Request> {

            return when (this) {

                is ProcessingAgreementDenied -> {

                    // Handled before the exhaustive when, so this wrapper issues nothing while the
                    // agreement question is open.
                    emptySet()
                }

                else -> when (this) {

                    is Show,
                    is ShowRequestError,
                    is Close,
                    GoToRoot,
                    is InvalidatedAccessToken,
                    is ProcessingAgreementDenied,
                    UpdateRequired -> emptySet()


                    is AcceptDataProcessingAgreement -> FischerConnectRequest.AcceptProcessingAgreement.toRequest()

                    is SaveChanges -> toRequest()
                }
            }
        }

        /**
         * A null result means no navigation. AcceptDataProcessingAgreement and SaveChanges wait
         * for the events their requests produce.
         */
        override val navigationAction: NavigationAction? get() {
            return when (this) {
                is AcceptDataProcessingAgreement,
                is ProcessingAgreementDenied -> null

                // UpdateRequired and GoToRoot are objects, so these branches match by equality
                // rather than by an is-check.
                UpdateRequired -> navigateToUpdateRequired()

                GoToRoot -> NavigationAction.GoToRoot

                is Close -> NavigationAction.GoBack

                is InvalidatedAccessToken -> navigateToLogin()

                is Show,
                is ShowRequestError,
                is SaveChanges -> null
            }
        }

    }

    // =================================================================================================================
    // Event
    // =================================================================================================================

    sealed interface Event {

        sealed interface Ui : Event {

            /**
             * reduce answers it with SaveChanges or Close, depending on hasStateChanged.
             */
            object SaveChanges : Ui
        }

        sealed interface Data : Event {

            /**
             * effects yields it once locateDisc returns, and reduce turns it into Close.
             */
            object MarkerPositionSaved : Data
        }

    }

    // =================================================================================================================
    // Request
    // =================================================================================================================

    sealed interface Request : Equatable {

        /**
         * planLocation may be null and is passed unchanged to locateDisc as its payload.
         */
        data class SaveMarkerPosition(

            val sensorDiscId: SensorDiscId,
            val planLocation: CmcdPlanLocation?,

            ) : Request
    }

    // =================================================================================================================
    // Effects
    // =================================================================================================================

    fun effects(
        request: Request,
        sensorDiscRepository: SensorDiscRepository,
    ): InfallibleFlow<Event> {

        // Error.Companion::factory is supplied as recover. For each request, the block yields the
        // value of the when below.
        return infallibleFlow(recover = Error.Companion::factory) {

            when (request) {

                is Request.SaveMarkerPosition -> {

                    with(request) {
                        // Sends the disc id's raw value. The call must return before
                        // MarkerPositionSaved is produced, so if it throws, that event is skipped.
                        sensorDiscRepository.locateDisc(
                            sensorDiscId = sensorDiscId.value,
                            payload = planLocation
                        )
                    }

                    // The last expression of the branch, and so what the block yields for a save.
                    Event.Data.MarkerPositionSaved
                }

                is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
            }
        }
    }
}
