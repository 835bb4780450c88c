/*
 * Runs the gateway provisioning flow as a state machine driven from outside. State.reduce folds
 * each Event into a new State, State.requests derives the Requests that state needs, and effects
 * runs one Request against the repositories or the location service and emits the resulting Data
 * event back into reduce. A Data value is carried from state to state by copy; the wrapper states
 * hold a previousState and expose its data. navigationAction tells the host when to leave. The
 * usual path is barcode, then identify, then a provisioned or unprovisioned state, then
 * provisioning, then status steps until Close.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.util.CMCDContext
import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.Manifest
import android.content.Context
import android.os.Parcelable
import arrow.core.Either
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toSensorMarker
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayConfigurationPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayHeartbeatInterval
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse.ProvisionedCmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProvisionPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.default
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.GatewayConfigStatus
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.toCmcdPlanLocation
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.daldarel.profiberaterapp.util.toRight as toParcelableRight
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import kotlinx.parcelize.Parcelize

/**
 * Holds no state of its own; it only groups the state, event and request types and the effects
 * function.
 */
object GatewayCreationProcessViewModel {
    // region state
    sealed interface State :
        FeedbackSystemState<State, Event, Request>,
        Equatable,
        Parcelable {
        /**
         * Every state exposes this; Close, UpdateRequired and GoToRoot keep no data and return
         * Data.MOCK.
         */
        val data: Data

        /**
         * Shared screen data that each state copies forward. currentLocation starts as NaN/NaN and
         * changes only when a LatLngResult event arrives. Both permissions start as false.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val planId: PlanId?,
            val gatewayId: GatewayId?,
            val sensorGateway: ParcelableEither<UnprovisionedCmSensorGateway, ProvisionedCmSensorGateway>? = null,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val sensorGatewayProvisionPayload: CmSensorGatewayProvisionPayload? = null,
            val permissions: Map<String, Boolean> = mapOf(
                Manifest.permission.CAMERA to false,
                Manifest.permission.ACCESS_FINE_LOCATION to false,
            ),
            val currentLocation: LatLng = LatLng(Double.NaN, Double.NaN)
        ) : Parcelable {
            /**
             * Updates only the permissions this data already lists. A key missing from the input
             * keeps its old value, and a key that is not already listed is dropped. Example:
             * current {CAMERA=false, FINE_LOCATION=false} with input {CAMERA=true, X=true} gives
             * {CAMERA=true, FINE_LOCATION=false}.
             */
            fun updatePermissions(permissions: Map<String, Boolean>): Map<String, Boolean> {
                return this.permissions.map { (permission, granted) ->
                    permission to (permissions[permission] ?: granted)
                }.toMap()
            }

            companion object {
                /**
                 * Fixed data for the object states that hold none.
                 */
                val MOCK = Data(
                    siteId = SiteId.undefined,
                    areaId = AreaId.undefined,
                    planId = PlanId("Undefined"),
                    gatewayId = null,
                    sensorGateway = null,
                    areaMapState = AreaMapState.NoPlan,
                    sensorGatewayProvisionPayload = null,
                    permissions = mapOf(
                        Manifest.permission.CAMERA to false,
                        Manifest.permission.ACCESS_FINE_LOCATION to false,
                    )
                )
            }
        }

        /**
         * Pure transition: it logs the state and event class names, then returns the next state
         * without running any side effects. Events that do not apply to the current state return
         * this, so the state stays unchanged.
         */
        override fun reduce(event: Event): State {
            DebugLog.d(
                "GatewayCreationProcessViewModel",
                "### ${javaClass.simpleName}/${event.javaClass.simpleName}"
            )
            // While the agreement is denied, this check runs first, so every event goes to the
            // helper and no branch below is reached. The three lambdas let the helper restore
            // previousState, go to root, or build a new agreement prompt around previousState.
            if (this is ProcessingAgreementDenied) {
                return onProcessingAgreementDeniedState(
                    event,
                    { previousState },
                    { GoToRoot },
                    { AcceptDataProcessingAgreement(previousState) }
                )
            }
            // The when must cover every event. A FischerConnectEvent goes to the shared helper,
            // which gets builders for the agreement prompt around a given state, GoToRoot, and a
            // denial wrapper around this state. A SensorGatewayIdentified event splits on the
            // identify response type, as described at the two identified states.
            return when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { AcceptDataProcessingAgreement(it) },
                    GoToRoot,
                    { ProcessingAgreementDenied(this@State) }
                )

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) {
                        this
                    } else {
                        // Wraps the current state so it can be returned to later. A second token
                        // error while already wrapped keeps the current wrapper instead of nesting
                        // another wrapper.
                        InvalidatedAccessToken(previousState = this)
                    }

                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(previousState = this)
                    is Error.UpdateRequired -> UpdateRequired
                    is CanRequestError.RequestError -> {
                        // A BackendException's text comes from its message when that is not null,
                        // passed as Left. Otherwise it comes from errorMessageRes(), passed as
                        // Right. The title is always the connection_error resource.
                        val exception = event.exception
                        if (exception is BackendException) {
                            // Only a backend failure during IdentifySensor becomes the
                            // restartable-scan error. A backend failure in any other state, and a
                            // non-backend failure in any state, becomes ShowRequestError.
                            if (this is IdentifySensor) {
                                ShowRestartableScanRequestError(
                                    data = data,
                                    requestError = RequestErrorContent.createRequestError(
                                        Either.Right(R.string.connection_error),
                                        exception.message?.toLeft() ?: exception.errorMessageRes().toRight()
                                    )
                                )
                            } else {
                                ShowRequestError(
                                    data = data,
                                    requestError = RequestErrorContent.createRequestError(
                                        Either.Right(R.string.connection_error),
                                        exception.message?.toLeft() ?: exception.errorMessageRes().toRight()
                                    )
                                )
                            }
                        } else {
                            // A non-backend exception is not mapped to text here; the exception
                            // object itself is handed to SimpleRequestError.
                            ShowRequestError(
                                data = data,
                                requestError = RequestErrorContent.SimpleRequestError(exception = exception)
                            )
                        }
                    }
                }

                is HasBarcode.OnBarcode -> IdentifySensor(
                    data = data,
                    barcode = event.barcode
                )

                is Event.Data.SensorGatewayIdentified -> when (val identification = event.sensorGatewayIdentification) {
                    is ProvisionedCmSensorGateway -> ProvisionedSensorGatewayIdentified(
                        data = data.copy(
                            gatewayId = event.gatewayId,
                            sensorGateway = identification.toParcelableRight(),
                            areaMapState = event.areaPlan?.let { areaPlan ->
                                AreaMapState.Show(
                                    areaPlan,
                                    identification.sensorGatewayWithParents.sensorGateway.location
                                        .toSensorMarker(identification.sensorGatewayWithParents.sensorGateway.gatewayId)
                                )
                            } ?: AreaMapState.NoPlan
                        ),
                        gatewayId = event.gatewayId,
                        provisionedSensorGatewayIdentification = identification
                    )

                    is UnprovisionedCmSensorGateway -> UnprovisionedSensorGatewayIdentified(
                        data = data.copy(
                            gatewayId = event.gatewayId,
                            areaMapState = event.areaPlan.asShow(),
                            sensorGatewayProvisionPayload = CmSensorGatewayProvisionPayload(
                                gatewayId = event.gatewayId,
                                heartbeatInterval = identification.heartbeatIntervals.default().interval,
                                name = null,
                                planLocation = null,
                                geoCoordinate = null
                            )
                        ),
                        gatewayId = event.gatewayId,
                        unprovisionedSensorGatewayIdentification = identification
                    )
                }

                is Event.Ui.UpdateProvisioningConfiguration -> when (event) {
                    is Event.Ui.UpdateProvisioningConfiguration.UpdateName -> copyStateData(
                        data.copy(
                            sensorGatewayProvisionPayload = data.sensorGatewayProvisionPayload
                                ?.copy(name = event.name)
                        )
                    )

                    is Event.Ui.UpdateProvisioningConfiguration.UpdateInterval -> copyStateData(
                        data.copy(
                            sensorGatewayProvisionPayload = data.sensorGatewayProvisionPayload
                                ?.copy(heartbeatInterval = event.sensorGatewayHeartbeatInterval.interval)
                        )
                    )
                }

                is Event.Ui.ProvisionSensorGateway -> data.sensorGateway?.let { sensorGateway ->
                    when (sensorGateway) {
                        is ParcelableEither.Right -> data.sensorGatewayProvisionPayload?.let { provisionPayload ->
                            ProvisionSensorGateway(
                                data = data,
                                payload = CmSensorGatewayProvisionPayload(
                                    gatewayId = sensorGateway.value.sensorGatewayWithParents.sensorGateway.gatewayId,
                                    heartbeatInterval = provisionPayload.heartbeatInterval,
                                    name = provisionPayload.name,
                                    planLocation = provisionPayload.planLocation,
                                    geoCoordinate = provisionPayload.geoCoordinate
                                )
                            )
                        }

                        is ParcelableEither.Left -> data.gatewayId?.let { gatewayId ->
                            data.sensorGatewayProvisionPayload?.let { provisionPayload ->
                                ProvisionSensorGateway(
                                    data = data,
                                    payload = CmSensorGatewayProvisionPayload(
                                        gatewayId = gatewayId,
                                        heartbeatInterval = provisionPayload.heartbeatInterval,
                                        name = provisionPayload.name,
                                        planLocation = data.areaMapState.toCmcdPlanLocation() ?: provisionPayload.planLocation,
                                        geoCoordinate = provisionPayload.geoCoordinate
                                    )
                                )
                            }
                        }
                    }
                } ?: this

                is Event.Data.SensorGatewayProvisioned -> ProvisionedSensorGateway(
                    data = data,
                    status = GatewayConfigStatus.PowerGateway,
                    sensorGateway = event.sensorGateway
                )

                is CanGoBack.OnBackPressed -> Close
                is Event.Data.SensorGatewayConfigured -> Close

                is Event.Ui.EditMarkerPosition -> (
                    if (this is UnprovisionedSensorGatewayIdentified) {
                        // Marker editing works only in the unprovisioned state and only when
                        // data.gatewayId is set. The map then switches to set-marker mode for a
                        // sensor marker with that id.
                        data.gatewayId?.let { gatewayId ->
                            copy(
                                data = data.copy(
                                    areaMapState = data.areaMapState.asSetMarker(AreaPlanMarker.Sensor(gatewayId))
                                )
                            )
                        }
                    } else {
                        // Every other state yields null here, and the elvis below turns null into
                        // this.
                        null
                    }
                    ) ?: this

                is Event.Ui.OkSetMarkerClicked -> if (this is UnprovisionedSensorGatewayIdentified) {
                    // Puts the sensor marker at the confirmed plan location and shows the map
                    // again. If data.gatewayId is null, the marker id falls back to
                    // GatewayId("None").
                    copy(
                        data = data.copy(
                            areaMapState = data.areaMapState.asShow(
                                AreaPlanMarker.Sensor(
                                    data.gatewayId ?: GatewayId("None"),
                                    planLocation = event.planLocation
                                )
                            )
                        )
                    )
                } else {
                    // OK clicks outside the unprovisioned state are ignored.
                    this
                }

                is Event.Ui.CancelSetMarkerClicked -> if (this is UnprovisionedSensorGatewayIdentified) {
                    // Leaves set-marker mode by calling asShow() without a marker, unlike the OK
                    // branch, which passes the new marker.
                    copy(data = data.copy(areaMapState = data.areaMapState.asShow()))
                } else {
                    this
                }

                is NeedsPermissions.PermissionsGranted -> if (this is ShowIntroduction) {
                    // Permission results are recorded only while the introduction is showing.
                    // Because requests() reads this map, an update that sets ACCESS_FINE_LOCATION
                    // to true makes the new state issue RequestLocation.
                    copy(data = data.copy(permissions = data.updatePermissions(permissions = event.permissions)))
                } else {
                    // Grants that arrive in any other state are dropped and are not merged later.
                    this
                }

                is CanStartCamera.StartCamera -> ShowIntroduction(data = data)

                is Event.Data.LatLngResult -> copyStateData(
                    data.copy(currentLocation = LatLng(event.latLng.latitude, event.latLng.longitude))
                )

                is Event.Ui.SensorGatewayScanned,
                is Event.Ui.SensorGatewayPowered,
                is Event.Ui.SetupAndUpdateCompleted -> if (this is IsInCreationProcess && this is CanCopyState) {
                    // All three step events are handled alike: whichever arrives advances status
                    // by one step through next(). A state must implement both interfaces to
                    // advance; ProvisionedSensorGateway is the only shown state that does.
                    val nextStatus = status.next()
                    // the anchor configuration step is not part of this process
                    if (nextStatus == GatewayConfigStatus.ConfigureAnchor) Close else copyState(nextStatus)
                } else {
                    // Step events in states without a creation status are ignored.
                    this
                }

                is Event.Ui.OnDismissed -> Dismiss(data = data)

                is Event.Data.PlanLoaded -> if (this is LoadAreaPlanWithUnprovisionedSensorGatewayIdentified) {
                    // Turns the loading state into the unprovisioned state and keeps gatewayId and
                    // the identification. A null plan keeps the current areaMapState.
                    UnprovisionedSensorGatewayIdentified(
                        data = data.copy(
                            areaMapState = event.areaPlan?.asShow() ?: data.areaMapState
                        ),
                        gatewayId = gatewayId,
                        unprovisionedSensorGatewayIdentification = unprovisionedSensorGatewayIdentification
                    )
                } else {
                    // A PlanLoaded event in any other state is discarded.
                    this
                }
            }
        }

        /**
         * Each state maps to at most one request; null becomes an empty set. For IdentifySensor,
         * the barcode's displayValue is used as the gateway id. Example: a barcode with
         * displayValue "ABC" gives IdentifySensorGateway(data.planId, GatewayId("ABC")).
         */
        override fun requests(): Set<Request> = when (this) {
            is IdentifySensor -> Request.IdentifySensorGateway(
                planId = data.planId,
                gatewayId = GatewayId(barcode.displayValue.value)
            )

            is LoadAreaPlanWithUnprovisionedSensorGatewayIdentified -> data.planId?.let { Request.LoadPlan(it) }
            is ShowIntroduction -> {
                // The comparison with true treats both a missing key and false as not granted, so
                // in those cases no location request is made.
                if (data.permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
                    Request.RequestLocation
                } else {
                    null
                }
            }

            is ProvisionSensorGateway -> Request.ProvisionSensorGateway(data.areaId, payload)
            is AcceptDataProcessingAgreement -> FischerConnectRequest.AcceptProcessingAgreement
            is UnprovisionedSensorGatewayIdentified,
            is ShowRequestError,
            is ShowRestartableScanRequestError,
            is OpenIoTBoxScanner,
            is ProvisionedSensorGatewayIdentified,
            is ProvisionedSensorGateway,
            is Close,
            is GoToRoot,
            is InvalidatedAccessToken,
            is UpdateRequired,
            is ProcessingAgreementDenied,
            is Dismiss -> null
        }?.let { setOf(it) } ?: emptySet()

        /**
         * Only Dismiss, Close, InvalidatedAccessToken, UpdateRequired and GoToRoot move away from
         * the screen; every other state stays on it.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is IdentifySensor -> null

                is ShowRequestError -> null
                is ShowRestartableScanRequestError -> null

                is OpenIoTBoxScanner -> null

                is UnprovisionedSensorGatewayIdentified -> null
                is ProvisionedSensorGatewayIdentified -> null

                is ShowIntroduction -> null
                is ProvisionSensorGateway -> null
                is ProvisionedSensorGateway -> null

                is AcceptDataProcessingAgreement -> null

                is ProcessingAgreementDenied -> null

                is LoadAreaPlanWithUnprovisionedSensorGatewayIdentified -> null

                is Dismiss -> NavigationAction.GoBack
                is Close -> NavigationAction.GoBack

                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()

                is GoToRoot -> NavigationAction.GoToRoot
            }

        /**
         * Replaces data while keeping the state's type and its other fields. The wrapper states
         * get their data from previousState, so they recurse into it instead. Close, Dismiss,
         * UpdateRequired and GoToRoot return themselves, so the update is lost in those states.
         */
        private fun copyStateData(data: Data): State = when (this) {
            is Close,
            is Dismiss -> this

            is IdentifySensor -> copy(data = data)
            is OpenIoTBoxScanner -> copy(data = data)
            is ProvisionSensorGateway -> copy(data = data)
            is ProvisionedSensorGateway -> copy(data = data)
            is ProvisionedSensorGatewayIdentified -> copy(data = data)
            is ShowIntroduction -> copy(data = data)
            is ShowRequestError -> copy(data = data)
            is ShowRestartableScanRequestError -> copy(data = data)
            is UnprovisionedSensorGatewayIdentified -> copy(data = data)
            is LoadAreaPlanWithUnprovisionedSensorGatewayIdentified -> copy(data = data)

            is AcceptDataProcessingAgreement -> copy(previousState = previousState.copyStateData(data))
            is ProcessingAgreementDenied -> copy(previousState = previousState.copyStateData(data))
            is InvalidatedAccessToken -> copy(previousState = previousState.copyStateData(data))

            is UpdateRequired,
            is GoToRoot -> this
        }

        /**
         * Ends the flow with GoBack. It is reached from a back press, from
         * SensorGatewayConfigured, or when the next status would be ConfigureAnchor.
         */
        @Parcelize
        object Close : State, Equatable by ClassEquatable(Close::class) {
            override val data get() = Data.MOCK
        }

        /**
         * Entered from OnDismissed with the current data kept. copyStateData leaves it unchanged.
         */
        @Parcelize
        data class Dismiss(
            override val data: Data
        ) : State

        /**
         * Carries only data; it issues no request and no navigation.
         */
        @Parcelize
        data class OpenIoTBoxScanner(
            override val data: Data
        ) : State

        /**
         * Entered on every barcode event outside the denial state, even one already in progress.
         * Its request passes data.planId, which may be null; in that case effects loads no plan.
         */
        @Parcelize
        data class IdentifySensor(
            override val data: Data,
            val barcode: Barcode
        ) : State

        /**
         * Shows the error and issues no request; a later barcode event moves on to IdentifySensor.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        /**
         * Entered only for a backend failure during IdentifySensor.
         */
        @Parcelize
        data class ShowRestartableScanRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State

        /**
         * Requests LoadPlan only when data.planId is set. Without one it issues no request, so
         * only events other than PlanLoaded can move it on.
         */
        @Parcelize
        data class LoadAreaPlanWithUnprovisionedSensorGatewayIdentified(
            override val data: Data,
            val gatewayId: GatewayId,
            val unprovisionedSensorGatewayIdentification: UnprovisionedCmSensorGateway
        ) : State

        /**
         * Reached when the identify response is unprovisioned. data gets gatewayId, the map from
         * areaPlan.asShow(), and a provisioning payload seeded with the gateway's default
         * heartbeat interval and null name, planLocation and geoCoordinate. The marker edit, OK
         * and cancel events act only in this state.
         */
        @Parcelize
        data class UnprovisionedSensorGatewayIdentified(
            override val data: Data,
            val gatewayId: GatewayId,
            val unprovisionedSensorGatewayIdentification: UnprovisionedCmSensorGateway
        ) : State

        /**
         * Its request depends on the permissions map; see the check in requests().
         */
        @Parcelize
        data class ShowIntroduction(
            override val data: Data
        ) : State

        /**
         * Built from the ProvisionSensorGateway UI event only when data.sensorGateway and the
         * payload are both set; otherwise the event leaves the state unchanged. For Right it takes
         * the gateway id from the gateway itself. For Left it needs data.gatewayId and prefers the
         * plan location from the current map over the payload's.
         */
        @Parcelize
        data class ProvisionSensorGateway(
            override val data: Data,
            val payload: CmSensorGatewayProvisionPayload
        ) : State

        /**
         * Reached when the identify response says the gateway is already provisioned.
         * data.sensorGateway becomes Right. The map shows the plan with a marker at the gateway's
         * stored location only when a plan was loaded; otherwise it is NoPlan. The default error
         * text gets the site name and area name as arguments.
         */
        @Parcelize
        data class ProvisionedSensorGatewayIdentified(
            override val data: Data,
            val gatewayId: GatewayId,
            val provisionedSensorGatewayIdentification: ProvisionedCmSensorGateway,
            val requestError: RequestErrorContent = RequestErrorContent.createRequestError(
                Either.Right(R.string.fc_provision_error_text),
                Either.Right(R.string.fc_gateway_gateway_already_provisioned_description),
                arrayOf(
                    provisionedSensorGatewayIdentification.sensorGatewayWithParents.siteName.value,
                    provisionedSensorGatewayIdentification.sensorGatewayWithParents.areaName.value
                )
            )
        ) : State

        /**
         * reduce creates it with PowerGateway, not the ScanGateway default, when provisioning
         * succeeds. It advances one status per step event until ConfigureAnchor would come next.
         */
        @Parcelize
        data class ProvisionedSensorGateway(
            override val data: Data,
            override val status: GatewayConfigStatus = GatewayConfigStatus.ScanGateway,
            val sensorGateway: CmSensorGateway
        ) : State, IsInCreationProcess, CanCopyState {
            /**
             * Keeps data and sensorGateway and replaces only the status.
             */
            override fun copyState(state: GatewayConfigStatus) = copy(status = state)
        }

        /**
         * Wraps the state to return to. While it is current, requests() issues
         * AcceptProcessingAgreement.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State
        ) : State {
            /**
             * Read from the wrapped state, so data changes must go through copyStateData's
             * recursion.
             */
            override val data get() = previousState.data
        }

        /**
         * While current, reduce sends every event to the denial helper.
         */
        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State
        ) : State {
            /**
             * Delegates like the other wrappers.
             */
            override val data get() = previousState.data
        }

        /**
         * Navigates to login and keeps the interrupted state. A second token error while wrapped
         * keeps this wrapper.
         */
        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            /**
             * Delegates like the other wrappers.
             */
            override val data get() = previousState.data
        }

        /**
         * Reached from the update-required error from any state; the previous state is not kept.
         */
        @Parcelize
        object UpdateRequired : State, Equatable by ClassEquatable(UpdateRequired::class) {
            override val data get() = Data.MOCK
        }

        /**
         * Leads to NavigationAction.GoToRoot and has no data of its own.
         */
        @Parcelize
        object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {
            override val data get() = Data.MOCK
        }

        /**
         * Marks a state as having a creation-process status that reduce can advance.
         */
        interface IsInCreationProcess {
            val status: GatewayConfigStatus

            companion object {
                /**
                 * The object it builds carries only a status and is not a State, so reduce's step
                 * branch never matches it.
                 */
                fun make(gatewayConfigStatus: GatewayConfigStatus): IsInCreationProcess =
                    object : IsInCreationProcess {
                        override val status = gatewayConfigStatus
                    }
            }
        }

        /**
         * Must be implemented together with IsInCreationProcess for a step event to advance the
         * status.
         */
        interface CanCopyState {
            fun copyState(state: GatewayConfigStatus): State
        }

        companion object {
            const val REQUEST_KEY = "REQUEST_KEY_RESULT"
        }
    }
    // endregion

    // region event
    sealed interface Event {
        /**
         * Results of side effects; each is emitted by effects and fed back into reduce.
         */
        sealed interface Data : Event {
            data class PlanLoaded(val areaPlan: AreaPlan?) : Data
            /**
             * areaPlan is null when the request had no planId.
             */
            data class SensorGatewayIdentified(
                val gatewayId: GatewayId,
                val sensorGatewayIdentification: CmSensorGatewayIdentifyResponse,
                val areaPlan: AreaPlan?
            ) : Data

            /**
             * Carries the gateway fetched after provisioning; reduce moves to
             * ProvisionedSensorGateway with it.
             */
            data class SensorGatewayProvisioned(val sensorGateway: CmSensorGateway) : Data

            /**
             * Any state receiving this goes to Close.
             */
            object SensorGatewayConfigured : Data

            /**
             * reduce copies its latitude and longitude into data.currentLocation, replacing the
             * NaN default.
             */
            data class LatLngResult(
                val latLng: LatLng
            ) : Data
        }

        /**
         * Events raised by the screen.
         */
        sealed interface Ui : Event {
            object OnDismissed : Ui

            object SensorGatewayScanned : Ui

            object SensorGatewayPowered : Ui

            object SetupAndUpdateCompleted : Ui

            /**
             * Both variants change the payload only through ?.copy, so a null payload stays null
             * and the update is lost.
             */
            sealed interface UpdateProvisioningConfiguration : Ui {
                data class UpdateInterval(
                    val sensorGatewayHeartbeatInterval: CmSensorGatewayHeartbeatInterval
                ) : UpdateProvisioningConfiguration

                /**
                 * A null name is accepted and clears any name set earlier.
                 */
                data class UpdateName(
                    val name: Name?
                ) : UpdateProvisioningConfiguration
            }

            object ProvisionSensorGateway : Ui

            /**
             * Carries the plan location confirmed for the sensor marker.
             */
            data class OkSetMarkerClicked(
                val planLocation: CmcdPlanLocation
            ) : Ui

            object EditMarkerPosition : Ui

            object CancelSetMarkerClicked : Ui
        }
    }
    // endregion

    // region request
    interface Request : Equatable {
        /**
         * Uses ClassEquatable, as the object states do.
         */
        object RequestLocation : Request, Equatable by ClassEquatable(RequestLocation::class)

        data class LoadPlan(
            val planId: PlanId
        ) : Request

        /**
         * The gateway id comes from the scanned barcode; planId may be null.
         */
        data class IdentifySensorGateway(
            val planId: PlanId?,
            val gatewayId: GatewayId
        ) : Request

        /**
         * Sent from the ProvisionSensorGateway state together with that state's area.
         */
        data class ProvisionSensorGateway(
            val areaId: AreaId,
            val payload: CmSensorGatewayProvisionPayload
        ) : Request

        /**
         * effects runs it through configureGateway and then reports SensorGatewayConfigured, which
         * closes the flow.
         */
        data class ConfigureSensorGateway(
            val gatewayId: GatewayId,
            val payload: CmSensorGatewayConfigurationPayload
        ) : Request
    }
    // endregion

    // region effect
    fun effects(
        request: Request,
        plansRepository: CmcdPlansRepository,
        sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
        applicationContext: () -> Context
    ): InfallibleFlow<Event> = flow<Event> {
        // Each request emits at most one event. Failures are handed to infallible with
        // Error.Companion::factory as the recover function. For IdentifySensorGateway, the plan is
        // fetched only when planId is not null, and both lookups finish before the event is
        // emitted.
        when (request) {
            is Request.ConfigureSensorGateway -> {
                // The gateway id is passed as its raw value.
                sensorGatewayAnchorRepository.configureGateway(request.gatewayId.value, request.payload)
                emit(Event.Data.SensorGatewayConfigured)
            }

            is Request.ProvisionSensorGateway -> {
                // Provisioning answers with no body, so the gateway is fetched by the payload's id.
                sensorGatewayAnchorRepository.provisionAreaGateway(request.areaId, request.payload)
                // Provisioning answers with no body; the gateway is fetched by the payload's id.
                emit(Event.Data.SensorGatewayProvisioned(sensorGatewayAnchorRepository.gateway(request.payload.gatewayId.value)))
            }

            is Request.RequestLocation -> {
                // Asks the fused provider once for a high-accuracy fix. A new token source is
                // created for the call and never cancelled, and await suspends until the task
                // completes.
                val location = LocationServices.getFusedLocationProviderClient(applicationContext())
                    .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token)
                    .await()
                // The task can complete with a null location.
                if (location != null) {
                    // With a null location no event is emitted, so currentLocation stays NaN.
                    emit(Event.Data.LatLngResult(LatLng(location.latitude, location.longitude)))
                }
            }

            is Request.IdentifySensorGateway -> emit(
                Event.Data.SensorGatewayIdentified(
                    request.gatewayId,
                    sensorGatewayAnchorRepository.identify(request.gatewayId.value),
                    request.planId?.let { plansRepository.plan(it.value, CMCDContext.CM) }
                )
            )

            is Request.LoadPlan -> emit(Event.Data.PlanLoaded(plansRepository.plan(request.planId.value, CMCDContext.CM)))
        }
    }.infallible(recover = Error.Companion::factory)
    // endregion
}
