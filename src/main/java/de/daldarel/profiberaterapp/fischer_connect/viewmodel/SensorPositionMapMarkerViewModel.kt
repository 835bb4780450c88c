/*
 * Drives the screen for placing one sensor gateway's marker on an area plan as a state machine.
 * State.reduce maps each Event to a new State, requests() derives the requests that state needs,
 * and effects runs each request against the anchor repository and emits the resulting Event back
 * into reduce. Data travels through every state, and the wrapper states InvalidatedAccessToken,
 * AcceptDataProcessingAgreement and ProcessingAgreementDenied keep the state they interrupted and
 * read their data from it. A normal edit runs Show, then SetMarkerClicked, then OkSetMarkerClicked
 * into SaveChanges, whose SaveMarkerPosition request yields MarkerPositionSaved and then Close.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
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

object SensorPositionMapMarkerViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        val data: Data

        /**
         * Only Close, GoToRoot, InvalidatedAccessToken and UpdateRequired cause navigation. The
         * when is exhaustive over the sealed State, so a new subtype will not compile until it is
         * listed here, in reduce's wrappers and in requests().
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Close -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()
                is Show,
                is ShowRequestError,
                is SaveChanges,
                is AcceptDataProcessingAgreement,
                is ProcessingAgreementDenied -> null
            }


        /**
         * ProcessingAgreementDenied routes every event through onProcessingAgreementDeniedState
         * with three candidate next states: asking again for the state held before the denial,
         * GoToRoot, or staying unchanged. All other states dispatch on the event type.
         */
        override fun reduce(event: Event): State = when (this) {
            is ProcessingAgreementDenied -> {
                onProcessingAgreementDeniedState(
                    event,
                    { AcceptDataProcessingAgreement(previousState) },
                    { GoToRoot },
                    { this }
                )
            }

            else -> when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    {
                        // Toggles the agreement wrapper: an AcceptDataProcessingAgreement is
                        // unwrapped to its previous state, and any other state is wrapped. This
                        // keeps the wrapper from nesting inside itself.
                        if (it is AcceptDataProcessingAgreement)
                            it.previousState
                        else
                            AcceptDataProcessingAgreement(it)
                    },
                    GoToRoot,
                    {
                        // Restoring unwraps one level of AcceptDataProcessingAgreement or
                        // InvalidatedAccessToken. Every other state falls back to a fresh Show of
                        // the current data, whose copyOfData then equals that data.
                        when (it) {
                            is AcceptDataProcessingAgreement -> it.previousState
                            is InvalidatedAccessToken -> it.previousState
                            else -> Show(data)
                        }
                    }
                )

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> {
                        // A repeated token error while already in InvalidatedAccessToken keeps
                        // the current state instead of nesting a second wrapper, so at most one
                        // level is kept.
                        if (this is InvalidatedAccessToken) {
                            this
                        } else {
                            InvalidatedAccessToken(this)
                        }
                    }

                    is Error.UpdateRequired -> {
                        // The current data is dropped here; UpdateRequired reports Data.MOCK from
                        // then on.
                        UpdateRequired
                    }

                    is Error.ProcessingAgreementDenied -> {
                        // Unlike the token branch, this wraps whatever the current state is,
                        // including an existing wrapper.
                        ProcessingAgreementDenied(this)
                    }

                    is CanRequestError.RequestError -> ShowRequestError(
                        data = data,
                        requestError = RequestErrorContent.SimpleRequestError(
                            RequestErrorTitle("Request error"),
                            RequestErrorMessage(event.exception.message ?: "")
                        )
                    )
                }

                is Event.Ui.SaveChanges -> {
                    // areaMapStateCopy is the map state the Data was first built with, and
                    // data.copy carries it along. Example: Data is built with map state A, so the
                    // copy is A. OkSetMarkerClicked produces map state B while the copy stays A. B
                    // != A, so this yields SaveChanges; an untouched A closes with no request.
                    if (data.hasStateChanged()) {
                        // Only data is read by requests(); sensorGateway is carried alongside it
                        // as it currently stands.
                        SaveChanges(data, data.sensorGateway)
                    } else {
                        Close(data)
                    }
                }

                is HasPositionMap.CancelSetMarkerClicked -> {
                    // Cancel leaves the screen without saving, but only from Show; any other state
                    // ignores it.
                    when (this) {
                        is Show -> Close(data)
                        else -> this
                    }
                }

                is HasPositionMap.OkSetMarkerClicked -> {
                    // Confirming places a Sensor marker for this gateway at event.poi and goes
                    // straight to SaveChanges without checking hasStateChanged. Outside Show the
                    // click is ignored.
                    when (this) {
                        is Show -> SaveChanges(
                            data = data.copy(
                                areaMapState = data.areaMapState.asShow(
                                    AreaPlanMarker.Sensor(
                                        gatewayId = data.gatewayId,
                                        planLocation = event.poi
                                    )
                                )
                            ),
                            sensorGateway = data.sensorGateway
                        )
                        else -> this
                    }
                }

                is HasPositionMap.SetMarkerClicked -> {
                    // Switches the map into marker-placing mode with a Sensor marker for this
                    // gateway that has no location yet. The state stays Show, so Cancel or Ok can
                    // follow.
                    when (this) {
                        is Show -> this.copy(
                            data = data.copy(
                                areaMapState = data.areaMapState.asSetMarker(
                                    AreaPlanMarker.Sensor(data.gatewayId)
                                )
                            )
                        )
                        else -> this
                    }
                }

                is Event.Data.MarkerPositionSaved -> Close(data)
            }
        }

        /**
         * Each state maps to at most one request, and the null case becomes an empty set. Only
         * AcceptDataProcessingAgreement and SaveChanges issue one. SaveChanges sends the plan
         * location derived from the current map state, which may be null.
         */
        override fun requests(): Set<Request> = when (this) {
            is AcceptDataProcessingAgreement -> FischerConnectRequest.AcceptProcessingAgreement
            is SaveChanges -> Request.SaveMarkerPosition(
                gatewayId = data.gatewayId,
                payload = data.areaMapState.toCmcdPlanLocation()
            )

            is Show,
            is ShowRequestError,
            is Close,
            GoToRoot,
            is InvalidatedAccessToken,
            is UpdateRequired,
            is ProcessingAgreementDenied -> null
        }?.let(::setOf) ?: setOf()


        /**
         * areaMapStateCopy defaults to the initial areaMapState. Passing it explicitly in a copy
         * call would reset the baseline that hasStateChanged compares against.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val gatewayId: GatewayId,
            val sensorGateway: CmSensorGateway,
            val areaMapState: AreaMapState,
            /**
             * A copy of areaMapState to detect user changes
             */
            val areaMapStateCopy: AreaMapState = areaMapState
        ) : Parcelable {

            /**
             * Needed to determine whether something has changed.
             * Used in the ViewModel during "save"
             */
            fun hasStateChanged(): Boolean = areaMapState != areaMapStateCopy

            companion object {
                /**
                 * Placeholder data with undefined ids, used by the states that carry no real data
                 * so that State.data is never absent.
                 */
                val MOCK = Data(
                    siteId = SiteId.undefined,
                    areaId = AreaId.undefined,
                    gatewayId = GatewayId.undefined,
                    sensorGateway = CmSensorGateway.MOCK,
                    areaMapState = AreaMapState.NoPlan
                )
            }
        }

        /**
         * Show the sensor position or the sensor position under editing
         */
        @Parcelize
        data class Show(
            override val data: Data,
            val copyOfData: Data = data
        ) : State, Parcelable

        /**
         * Save currently edited sensor position
         */
        @Parcelize
        data class SaveChanges(
            override val data: Data,
            val sensorGateway: CmSensorGateway
        ) : State, Parcelable

        /**
         * Go back
         */
        @Parcelize
        data class Close(override val data: Data) : State, Parcelable

        /**
         * Go to root
         */
        @Parcelize
        object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {

            /**
             * GoToRoot holds no data, so it reports the placeholder.
             */
            override val data: Data get() = Data.MOCK

        }

        /**
         * An error occurred, show it.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State, Parcelable

        /**
         * FC access token is invalid.
         * The login dialog is shown when the new token is returned, then
         * the last state should be shown again.
         */
        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State, Parcelable {

            /**
             * Delegating to previousState means nested wrappers report the data of the innermost
             * real state.
             */
            override val data: Data get() = previousState.data
        }

        /**
         * If the user has not yet accepted the data processing agreement, this
         * state ensures that the user is asked to do so.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State
        ) : State, Parcelable {

            /**
             * Reads through to the interrupted state, so data survives while the agreement is
             * asked for and is there again on unwrapping.
             */
            override val data: Data get() = previousState.data
        }

        /**
         * The user has denied the data processing agreement.
         */
        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State
        ) : State, Parcelable {

            /**
             * Keeps the state held before the denial; reduce reuses it when the agreement is asked
             * for again.
             */
            override val data: Data get() = previousState.data
        }

        @Parcelize
        object UpdateRequired : State, Equatable by ClassEquatable(UpdateRequired::class) {

            /**
             * No real data survives into UpdateRequired, so the placeholder is returned.
             */
            override val data: Data get() = Data.MOCK

        }
    }


    /**
     * All possible requests
     */
    sealed interface Request : de.pelnora.common.util.Equatable {

        /**
         * Requests save marker position
         */

        data class SaveMarkerPosition(
            val gatewayId: GatewayId,
            val payload: CmcdPlanLocation?
        ) : Request

    }

    /**
     * All possible Events
     */
    sealed interface Event {


        /**
         * Only the Ui event is user-driven here. reduce answers SaveChanges with either the
         * SaveChanges state or Close, depending on hasStateChanged.
         */
        sealed interface Ui : Event {

            /**
             * Saves the marker position or in case it has not changed close View
             */
            object SaveChanges : Ui

        }


        /**
         * Events based on Data
         */
        sealed interface Data : Event {

            /**
             * The area marker was successfully set
             */
            object MarkerPositionSaved : Data

        }

    }

    /**
     * Request Handling
     */
    fun effects(
        request: Request,
        sensorAnGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository
    ): InfallibleFlow<Event> =
        infallibleFlow(recover = Error.Companion::factory) {

            // The repository call's result is discarded by let, and MarkerPositionSaved is
            // emitted, which reduce turns into Close. The gateway id is passed as its raw value.
            // recover is set to Error.Companion::factory, and reduce maps its Error events to
            // ShowRequestError or the wrapper states.
            when (request) {

                is Request.SaveMarkerPosition -> sensorAnGatewayAnchorRepository.updateGatewayPlanLocation(
                    request.gatewayId.value,
                    request.payload
                ).let { Event.Data.MarkerPositionSaved }

                is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
            }
        }
}
