/*
 * Models the sensor gateway screen as a state machine. Each State wraps a shared Data snapshot:
 * reduce turns an incoming Event into the next State, requests derives the side-effect Requests
 * for that state, and navigationAction derives navigation. effects runs a Request through
 * sensorGatewayEffect and feeds the resulting Events back into reduce. A typical cycle starts in
 * Load, which issues LoadSensorGateway. The loaded gateway then moves the screen to Show, or to
 * ProvisioningInProcess during setup. Edits rewrite Data, and SaveChangesOrClose either saves them
 * or closes the screen.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toSensorMarker
import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Interval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayConfigurationPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object SensorGatewayViewModel {

    /**
     * Most variants only carry Data. InvalidatedAccessToken, ProcessingAgreementDenied and
     * AcceptDataProcessingAgreement instead hold previousState and forward its data, so unwrapping
     * them restores the interrupted state exactly.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        val data: Data

        @Parcelize
        data class Load(
            override val data: Data
        ) : State

        @Parcelize
        data class ProvisioningInProcess(
            override val data: Data
        ) : State

        @Parcelize
        data class Show(
            override val data: Data
        ) : State

        @Parcelize
        data class ShowSpotlights(
            override val data: Data,
        ) : State

        /**
         * The anchorId is read only by navigationAction to build the pushed anchor screen.
         */
        @Parcelize
        data class OpenAnchor(
            override val data: Data,
            val anchorId: AnchorId
        ) : State

        @Parcelize
        data class OpenPositionMapMarker(
            override val data: Data
        ) : State

        @Parcelize
        data class Close(
            override val data: Data
        ) : State

        @Parcelize
        data class GoToRoot(
            override val data: Data,
        ) : State

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State

        @Parcelize
        data class UpdateRequired(
            override val data: Data,
        ) : State

        @Parcelize
        data class OnBackPressed(
            override val data: Data,
        ) : State

        /**
         * The wrapped state is kept so that reduce can hand it back once a FischerConnectEvent
         * resolves the token problem.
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
        data class SaveChangesProperties(
            override val data: Data
        ) : State

        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class Rebooting(
            override val data: Data
        ) : State

        @Parcelize
        data class Sleeping(
            override val data: Data
        ) : State

        /**
         * propertiesCopy holds the properties as they were loaded, while sensorGateway.properties
         * receives the user's edits. Comparing the two is how unsaved changes are detected. Until
         * a gateway is loaded, the map has no plan and sensorGateway is null.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val areaName: Name,
            val gatewayId: GatewayId,
            val planId: PlanId?,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val sensorGateway: CmSensorGateway? = null,
            val propertiesCopy: CmSensorGatewayProperties?,
        ) : Parcelable {

            /**
             * Uses equals on the two values. Before loading, both are null, so the result is
             * false. Right after SensorGatewayLoaded, both hold the same properties, so it is
             * false. After UpdateProperties in Show replaces only the gateway's properties, it is
             * true unless the edit equals the loaded value.
             */
            fun havePropertiesChanged(): Boolean {
                return propertiesCopy != sensorGateway?.properties
            }

            companion object {
                /**
                 * Has undefined site and area ids, no plan and no gateway, so
                 * havePropertiesChanged is false for it.
                 */
                val MOCK = Data(
                    siteId = SiteId.undefined,
                    areaId = AreaId.undefined,
                    areaName = Name("Floor 1"),
                    gatewayId = GatewayId("NO_ID"),
                    planId = null,
                    propertiesCopy = null,
                )
            }
        }

        /**
         * Only navigating states return a value. OpenAnchor pushes the anchor screen in its Load
         * state, with ids copied from Data. OpenPositionMapMarker yields null while no gateway is
         * loaded, so nothing is pushed. The token and update states delegate to navigateToLogin
         * and navigateToUpdateRequired.
         */
        override val navigationAction: NavigationAction?
            get() = when(this) {
                is Load, is ProvisioningInProcess, is Show,
                is ShowSpotlights, is SaveChangesProperties,
                is ShowRequestError, is Rebooting, is Sleeping,
                is AcceptDataProcessingAgreement -> null
                is OpenAnchor -> NavigationAction.Push(
                    FcScreen.Anchor(
                        SensorAnchorViewModel.State.Load(
                            SensorAnchorViewModel.State.Data(
                                siteId = data.siteId,
                                areaId = data.areaId,
                                gatewayId = data.gatewayId,
                                sensorAnchorId = anchorId,
                                planId = data.planId
                            )
                        )
                    )
                )
                is Close -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is OnBackPressed -> NavigationAction.GoBack
                is OpenPositionMapMarker -> data.sensorGateway?.let { sensorGateway ->
                    NavigationAction.Push(
                        FcScreen.SensorPositionMapMarker(
                            SensorPositionMapMarkerViewModel.State.Show(
                                SensorPositionMapMarkerViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    gatewayId = data.gatewayId,
                                    sensorGateway = sensorGateway,
                                    areaMapState = data.areaMapState,
                                )
                            )
                        )
                    )
                }
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()
                is ProcessingAgreementDenied -> null
            }


        /**
         * ProcessingAgreementDenied is checked before the event type, so every event in that state
         * goes to onProcessingAgreementDeniedState. It receives three builders: one wraps this
         * state in AcceptDataProcessingAgreement, one keeps it, and one wraps it in
         * InvalidatedAccessToken. All other states dispatch by event category.
         */
        override fun reduce(event: Event) = when (this){
            is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                event,
                { AcceptDataProcessingAgreement(previousState = this) },
                { this },
                { InvalidatedAccessToken(previousState = this) } )
            else -> when (event) {
                is Event.Data -> when(event) {
                    is Event.Data.SensorGatewayLoaded -> {
                        // Every status except Setup shows the gateway. The map state is built from
                        // the area plan, with the gateway's location as its marker. propertiesCopy
                        // is reset to the loaded properties, so no change is pending right after a
                        // load.
                        when(event.sensorGateway.status){
                            CmSensorGatewayStatus.FirmwareUpgrade,
                            CmSensorGatewayStatus.IncompleteAnchorSettings,
                            CmSensorGatewayStatus.Operational,
                            CmSensorGatewayStatus.RebootDesired,
                            CmSensorGatewayStatus.Sleep,
                            CmSensorGatewayStatus.SleepDesired,
                            CmSensorGatewayStatus.Error,
                            CmSensorGatewayStatus.Unknown,
                            CmSensorGatewayStatus.Offline,
                            CmSensorGatewayStatus.Fallback -> Show(data.copy(
                                areaMapState = event.areaPlan.asShow{ event.sensorGateway.location.toSensorMarker(event.sensorGateway.gatewayId) },
                                sensorGateway = event.sensorGateway,
                                propertiesCopy = event.sensorGateway.properties,
                            ))
                            // Keeps the old Data and issues no request. A later
                            // SensorGatewayProvisioned event returns to Load, which fetches the
                            // gateway again.
                            CmSensorGatewayStatus.Setup -> ProvisioningInProcess(data)
                        }
                    }
                    // A finished save closes the screen. A finished reboot or sleep returns to
                    // Show only from the matching Rebooting or Sleeping state; in any other state
                    // that acknowledgement is ignored.
                    Event.Data.ChangedPropertiesSaved -> Close(data)
                    is Event.Data.RebootRequested -> when(this){
                        is Rebooting -> Show(data)
                        else -> this
                    }
                    is Event.Data.SleepRequested -> when(this){
                        is Sleeping -> Show(data)
                        else -> this
                    }
                    is Event.Data.SensorGatewayProvisioned -> Load(data)
                }
                is Event.Ui -> when(event){
                    is Event.Ui.Reboot -> if(data.sensorGateway != null) Rebooting(data) else this
                    is Event.Ui.Sleep -> when (this){
                        is Show -> Sleeping(data)
                        else -> this
                    }
                    is Event.Ui.OnBackPressed -> OnBackPressed(data)
                    is Event.Ui.OpenAnchor -> OpenAnchor(data, event.anchorId)
                    is Event.Ui.OpenPositionMap -> OpenPositionMapMarker(data)
                    // Spotlights are offered only once a gateway is loaded; otherwise the press is
                    // ignored.
                    Event.Ui.QuestionMarkMenuIconPressed -> if(data.sensorGateway != null) ShowSpotlights(data) else this
                    // Leads to Show from any state that has a gateway, not only from
                    // ShowSpotlights.
                    Event.Ui.CloseSpotlight -> if(data.sensorGateway != null) Show(data) else this
                    is Event.Ui.UpdateProperties -> when(this){
                        is Show -> {
                            // Edits apply only in Show. Because of the safe call, a null gateway
                            // stays null, and the !! inside is evaluated only when the gateway is
                            // non-null. propertiesCopy is left untouched, which is what makes
                            // havePropertiesChanged report the edit.
                            copy(
                                data = data.copy(
                                    sensorGateway = data.sensorGateway?.copy(
                                        // Without a new name the gateway keeps its current one
                                        name = event.properties.name.value?.let { Name(it.value) } ?: data.sensorGateway!!.name,
                                        properties = event.properties,
                                    ) ,
                                )
                            )
                        }
                        else -> this

                    }
                    // Unsaved edits are sent before leaving the screen; with nothing changed, or no
                    // valid heartbeat interval to send, the screen closes directly.
                    Event.Ui.SaveChangesOrClose -> when(data.havePropertiesChanged()){
                        // The heartbeat text must parse as an Int. For example, "30" leads to
                        // SaveChangesProperties, while "abc" or a missing value leads to Close and
                        // the edits are dropped.
                        true -> if (data.sensorGateway?.properties?.heartbeatInterval?.value?.value?.toIntOrNull() != null) SaveChangesProperties(data) else Close(data)
                        false -> Close(data)
                    }
                }
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { when (this) {
                        is InvalidatedAccessToken -> previousState
                        else -> InvalidatedAccessToken(previousState = this)
                    }},
                    GoToRoot(data),
                    { when (this) {
                        is ProcessingAgreementDenied -> previousState
                        else -> ProcessingAgreementDenied(previousState = this)
                    }}
                )
                is Error -> when(event) {
                    is Error.InvalidatedAccessToken -> when(this){
                        is InvalidatedAccessToken -> this
                        else -> InvalidatedAccessToken(previousState = this)
                    }
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(
                        previousState = this
                    )
                    is Error.UpdateRequired -> UpdateRequired(data)
                    is CanRequestError.RequestError -> ShowRequestError(
                        data,
                        RequestErrorContent.SimpleRequestError(exception = event.exception)
                    )
                }
            }

        }

        /**
         * Each state yields at most one request. For example, Load gives
         * {LoadSensorGateway(data)}, while Show gives an empty set. Rebooting and Sleeping keep
         * issuing their request for as long as the state lasts, until the matching acknowledgement
         * event moves on to Show.
         */
        override fun requests(): Set<Request> {
            val request: Request? = when(this){
                is Load -> Request.LoadSensorGateway(data)
                is SaveChangesProperties -> (data.sensorGateway?.properties)?.let { properties ->
                    val payload = properties.heartbeatInterval.value?.let { Interval(value = it.value.toIntOrNull() ?: return@let null) }?.let { interval ->
                        CmSensorGatewayConfigurationPayload(
                            name = properties.name.value?.let { Name(it.value) },
                            heartbeatInterval = interval,
                        )
                    }
                    // The payload is null when the heartbeat does not parse, and then no request
                    // is sent. reduce only enters SaveChangesProperties after the same check
                    // succeeded. For example, a heartbeat of "60" becomes Interval(60), and the
                    // name stays null when the properties carry none.
                    payload?.let { Request.SaveChangedProperties(data.gatewayId, it) }
                }
                is AcceptDataProcessingAgreement -> FischerConnectRequest.AcceptProcessingAgreement
                is ProvisioningInProcess -> null
                is Rebooting -> Request.RequestReboot(data)
                is Sleeping -> Request.RequestSleep(data)
                is Close, is Show, is OpenAnchor, is ShowSpotlights,
                is ShowRequestError, is GoToRoot, is OnBackPressed,
                is InvalidatedAccessToken, is ProcessingAgreementDenied,
                is UpdateRequired, is OpenPositionMapMarker -> null
            }
            // Converts the optional single request into the set the feedback system expects.
            return request?.let { setOf(it) }  ?: setOf()
        }
    }

    /**
     * Ui events come from user actions, and Data events carry the results of requests. reduce also
     * handles FischerConnectEvent and Error values in the same when.
     */
    sealed interface Event {
        sealed interface Ui: Event {
            data class OpenAnchor(val anchorId: AnchorId): Ui
            object QuestionMarkMenuIconPressed: Ui
            object CloseSpotlight: Ui
            object Reboot: Ui
            object OnBackPressed: Ui
            object Sleep: Ui
            data class OpenPositionMap(val sensorGateway: CmSensorGateway): Ui
            data class UpdateProperties(val properties: CmSensorGatewayProperties): Ui
            object SaveChangesOrClose: Ui
        }
        sealed interface Data: Event {
            /**
             * areaPlan may be null; it is passed as is to asShow when building the map state.
             */
            data class SensorGatewayLoaded(
                val sensorGateway: CmSensorGateway,
                val areaPlan: AreaPlan?,
            ): Data
            /**
             * RebootRequested and SleepRequested move Rebooting or Sleeping back to Show, while
             * ChangedPropertiesSaved closes the screen.
             */
            object SleepRequested: Data
            object RebootRequested: Data
            object ChangedPropertiesSaved: Data
            data class SensorGatewayProvisioned(val sensorGateway: CmSensorGateway): Data
        }
    }

    /**
     * Wraps sensorGatewayEffect in infallibleFlow. A failure is turned into an Event by
     * Error.Companion::factory and reaches reduce, which can show a request error or token state
     * instead of the failure propagating.
     */
    fun effects(
        request: Request,
        sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
        plansRepository: CmcdPlansRepository,
    ): InfallibleFlow<Event> = infallibleFlow(recover = Error.Companion::factory) { sensorGatewayEffect(request, sensorGatewayAnchorRepository, plansRepository) }

    /**
     * LoadSensorGateway, RequestReboot and RequestSleep carry the whole Data snapshot.
     * SaveChangedProperties carries only the gateway id and the prepared payload. Requests are
     * Equatable so that identical ones from successive states compare equal.
     */
    sealed interface Request: Equatable {
        data class LoadSensorGateway(val data: State.Data): Request
        data class SaveChangedProperties(val gatewayId: GatewayId, val payload: CmSensorGatewayConfigurationPayload): Request
        data class RequestReboot(val data: State.Data): Request
        data class RequestSleep(val data: State.Data): Request
    }

}
