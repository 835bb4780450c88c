/*
 * Defines the sensor anchor screen as a state machine: each State handles an Event in reduce,
 * declares the Requests it needs in requests, and may expose a navigation action. Requests go
 * through effects to sensorAnchorEffect, whose returned events, or errors mapped to events, come
 * back into reduce. Every state carries or forwards a Data record, so loaded gateway, anchor,
 * metrics and map stay available across transient states. Edited anchor properties are compared
 * with a snapshot taken at load time to decide between saving and just closing.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toSensorMarker
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.daldarel.profiberaterapp.fischer_connect.ui.common.interval

import java.util.Date
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.valueOrUndefined
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorConfigurationPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Takes the first component of what interval returns for endDate and the negated hours of this
 * range.
 */
fun IoTConfigComponent.TimeRange.startDate(endDate: Date): Date {
    val (startDate) = endDate.interval(-hours)

    return startDate
}

/**
 * Groups the screen's states, events and requests together with the effects entry point that runs
 * a request.
 */
object SensorAnchorViewModel {

    /**
     * Every state exposes data, so a transition such as TareToLatest(data) carries the loaded
     * screen content forward and Show(data) can restore it afterwards.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        override fun reduce(event: Event): State {
            // While the processing agreement is denied, every event goes to the shared helper
            // first. The three lambdas build, in order, an acceptance state wrapping the earlier
            // state, GoToRoot, and the earlier state itself.
            if (this is ProcessingAgreementDenied) {
                return onProcessingAgreementDeniedState(
                    event,
                    { AcceptDataProcessingAgreement(previousState) },
                    { GoToRoot },
                    { previousState })
            }

            // Events shared across screens are handled by a common helper, given factories for the
            // token-expired state, the root state and staying in place.
            return when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { InvalidatedAccessToken(it) },
                    GoToRoot,
                    { this }
                )

                is Error -> {
                    // Request errors keep the current data so the screen content survives under
                    // the error. Agreement denial wraps the current state so that state can be
                    // returned to later.
                    when (event) {
                        is CanRequestError.RequestError -> ShowRequestError(
                            data,
                            RequestErrorContent.SimpleRequestError(exception = event.exception)
                        )

                        // A second token error while already waiting for login keeps the current state
                        is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) {
                            this
                        } else {
                            InvalidatedAccessToken(this)
                        }

                        is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)

                        is Error.UpdateRequired -> UpdateRequired
                    }
                }

                is Event.Data.AnchorLoaded -> {

                    // The map marker is placed from the anchor's plan location and tagged with the
                    // loaded gateway's id.
                    val areaMapState =
                        event.areaPlan.asShow { event.sensorAnchor.planLocation.toSensorMarker(event.sensorGateway.gatewayId) }
                    // copyAnchorProperties is the load-time snapshot used by
                    // havePropertiesChanged. Example: loaded properties P, then
                    // UpdateProperties(Q) sets the anchor's properties to Q while the copy stays
                    // P, so SaveChangesOrClose saves.
                    Show(
                        data.copy(
                            sensorGateway = event.sensorGateway,
                            sensorAnchor = event.sensorAnchor,
                            overviewMetricValues = event.metricValues,
                            areaMapState = areaMapState,
                            copyAnchorProperties = event.sensorAnchor.properties
                        )
                    )
                }

                is Event.Ui.UpdateProperties -> if (this is Show) {
                    // Edits are accepted only in Show; in any other state the event is dropped. If
                    // no anchor has been loaded, sensorAnchor stays null and the edit is lost.
                    Show(
                        data.copy(
                            sensorAnchor = data.sensorAnchor?.copy(
                                properties = event.properties
                            )
                        )
                    )
                } else {
                    this
                }

                is Event.Ui.SetBias -> TareToLatest(data)
                is Event.Ui.ResetBias -> TareToFactoryDefault(data)
                is Event.Ui.ChartClicked -> OpenDetailedChart(data)
                is Event.Ui.SaveChangesOrClose -> if (data.havePropertiesChanged()) {
                    // close = true makes the save finish in Close through PropertiesChanged(true).
                    SaveChangedProperties(
                        data = data,
                        close = true
                    )
                } else {
                    // With no edits, the screen closes without any request.
                    Close(data)
                }

                is Event.Ui.ResetAnchor -> ResetUserSettings(data, false)
                is Event.Data.AnchorReset -> Show(data)
                is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data)
                is Event.Ui.CloseSpotlight -> Show(data)
                is Event.Data.PropertiesChanged -> if (event.close) {
                    // PropertiesChanged keeps copyAnchorProperties as it was, so
                    // havePropertiesChanged still compares against the load-time snapshot.
                    Close(data)
                } else {
                    Show(data)
                }

                is Event.Data.TareToLatestSet -> Show(data)
                is Event.Data.ToFactoryDefaultTared -> Show(data)
            }
        }

        /**
         * Each state maps to at most one request, and states that only display or navigate map to
         * none. Because the when is exhaustive over the sealed states, a new state must be
         * classified here.
         */
        override fun requests(): Set<Request> {
            val request = when (this) {
                is Load -> Request.LoadAnchor(data)
                is TareToLatest -> Request.TareToLatest(data.sensorAnchorId)
                is TareToFactoryDefault -> Request.TareToFactoryDefault(data.sensorAnchorId)
                is SaveChangedProperties -> data.sensorAnchor?.properties?.let {
                    // If the anchor or its properties are missing, no request is issued and the
                    // state stays SaveChangedProperties.
                    Request.SaveChangedProperties(data.sensorAnchorId, it.toPayload())
                }

                is ResetUserSettings -> Request.ResetAnchor(
                    data.siteId,
                    data.areaId,
                    data.sensorGateway?.gatewayId.valueOrUndefined(),
                    data.sensorAnchorId,
                    false
                )

                is AcceptDataProcessingAgreement -> FischerConnectRequest.AcceptProcessingAgreement
                is Close,
                is GoToRoot,
                is InvalidatedAccessToken,
                is OpenDetailedChart,
                is ProcessingAgreementDenied,
                is Show,
                is ShowSpotlights,
                is ShowRequestError,
                is UpdateRequired -> null
            }

            // The nullable single request becomes a set of zero or one elements.
            return request?.let { setOf(it) } ?: emptySet()
        }

        /**
         * The chart screen opens for this anchor with a three-day period. Login and
         * update-required navigation come from shared helpers, and every other state stays on this
         * screen.
         */
        override val navigationAction: NavigationAction? get() = when (this) {
            is OpenDetailedChart -> NavigationAction.Push(
                FcScreen.Chart(ChartViewModel.State.LoadMetricValues(ChartViewModel.State.Data(ChartViewModel.State.Mode.Anchor(data.sensorAnchorId), Period.Defined.Days3)))
            )

            is Close -> NavigationAction.GoBack
            is GoToRoot -> NavigationAction.GoToRoot
            is InvalidatedAccessToken -> navigateToLogin()
            is UpdateRequired -> navigateToUpdateRequired()
            is Load,
            is TareToLatest,
            is TareToFactoryDefault,
            is SaveChangedProperties,
            is ShowRequestError,
            is Show,
            is ShowSpotlights,
            is ResetUserSettings,
            is AcceptDataProcessingAgreement,
            is ProcessingAgreementDenied -> null
        }

        /**
         * The ids identify what to load. The nullable fields stay null until AnchorLoaded fills
         * them, and the defaults give an empty screen before loading.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val gatewayId: GatewayId,
            val planId: PlanId?,
            val sensorAnchorId: AnchorId,
            val sensorGateway: CmSensorGateway? = null,
            val sensorAnchor: CmSensorAnchor? = null,
            val csvExport: CsvExport = CsvExport(),
            val overviewMetricValues: MetricValues = MetricValues(),
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val copyAnchorProperties: CmSensorAnchorProperties? = null,
        ) : Parcelable {

            /**
             * Uses data-class equality. Before loading both sides are null, so this is false and
             * SaveChangesOrClose simply closes.
             */
            fun havePropertiesChanged() = sensorAnchor?.properties != copyAnchorProperties

            companion object {
                /**
                 * Returned as data by GoToRoot and UpdateRequired, which hold no screen data of
                 * their own. Only the gateway is set; ids are undefined and the plan is null.
                 */
                val MOCK = Data(
                    SiteId.undefined,
                    AreaId.undefined,
                    GatewayId.undefined,
                    null,
                    AnchorId.undefined,
                    CmSensorGateway.MOCK,
                )
            }
        }

        /**
         * Entry state whose only role is to issue LoadAnchor with its data.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {
            override val data: Data
                get() = Data.MOCK
        }

        @Parcelize
        object UpdateRequired : State, Equatable by ClassEquatable(UpdateRequired::class) {
            override val data: Data
                get() = Data.MOCK
        }

        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        @Parcelize
        data class Show(override val data: Data) : State

        @Parcelize
        data class OpenDetailedChart(override val data: Data) : State

        @Parcelize
        data class TareToLatest(override val data: Data) : State

        @Parcelize
        data class TareToFactoryDefault(override val data: Data) : State

        /**
         * close decides whether the save ends in Close; reduce always sets it to true.
         */
        @Parcelize
        data class SaveChangedProperties(override val data: Data, val close: Boolean) : State

        /**
         * reduce always creates this with close = false, and the ResetAnchor request it issues
         * also carries false.
         */
        @Parcelize
        data class ResetUserSettings(override val data: Data, val close: Boolean) : State

        @Parcelize
        data class ShowSpotlights(override val data: Data) : State

        @Parcelize
        data class Close(override val data: Data) : State

        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }
    }

    /**
     * Ui events come from user actions. Data events are the results that sensorAnchorEffect
     * returns for requests.
     */
    sealed interface Event {
        sealed interface Ui : Event {
            /**
             * Replaces the anchor's properties in the data; it is only applied in Show.
             */
            data class UpdateProperties(val properties: CmSensorAnchorProperties) : Ui
            data class SetBias(val anchorId: AnchorId) : Ui
            data class ResetBias(val anchorId: AnchorId) : Ui
            /**
             * Any click moves to OpenDetailedChart, which builds the chart target from the data's
             * anchor id.
             */
            data class ChartClicked(val sensorAnchor: CmSensorAnchor) : Ui
            object SaveChangesOrClose : Ui
            object CloseSpotlight : Ui
            object ResetAnchor : Ui
            object QuestionMarkMenuIconPressed : Ui
        }

        /**
         * Each Data event answers one request kind and, except AnchorLoaded, returns the screen to
         * Show or Close.
         */
        sealed interface Data : Event {
            data class AnchorLoaded(
                val sensorGateway: CmSensorGateway,
                val sensorAnchor: CmSensorAnchor,
                val metricValues: MetricValues,
                val areaPlan: AreaPlan?
            ) : Data

            /**
             * The effect always sends true; the false default leads back to Show in reduce.
             */
            data class PropertiesChanged(val close: Boolean = false) : Data
            object TareToLatestSet : Data
            object ToFactoryDefaultTared : Data
            object AnchorReset : Data
        }
    }

    sealed interface Request : Equatable {
        /**
         * Carries the whole Data, so the loaders can read every id and the optional plan id from
         * one object.
         */
        data class LoadAnchor(val data: State.Data) : Request
        data class TareToLatest(val anchorId: AnchorId) : Request
        data class TareToFactoryDefault(val anchorId: AnchorId) : Request
        /**
         * Payload is derived from the edited properties with toPayload in requests.
         */
        data class SaveChangedProperties(
            val anchorId: AnchorId,
            val payload: CmSensorAnchorConfigurationPayload
        ) : Request

        /**
         * Built in requests with the gateway id taken from the loaded gateway, or an undefined
         * value when none is loaded.
         */
        data class ResetAnchor(
            val siteId: SiteId,
            val areaId: AreaId,
            val gatewayId: GatewayId,
            val anchorId: AnchorId,
            val close: Boolean
        ) : Request
    }

    /**
     * Runs one request as a flow. The block's scope is passed on as the CoroutineScope for the
     * concurrent loads, and any exception is converted by Error.Companion.factory into an event
     * instead of propagating.
     */
    fun effects(
        request: Request,
        sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
        plansRepository: CmcdPlansRepository,
        stringResource: (Int) -> String,
    ): InfallibleFlow<Event> = infallibleFlow(
        recover = Error.Companion::factory
    ) {
        sensorAnchorEffect(this, request, sensorGatewayAnchorRepository, stringResource, plansRepository)
    }
}
