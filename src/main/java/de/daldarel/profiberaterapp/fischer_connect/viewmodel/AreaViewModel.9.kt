package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.RemainingProvisioningTimeViewModel
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight
import kotlinx.parcelize.Parcelize

/**
 * This groups the State, Event and Request types that drive the area screen through the feedback
 * system.
 */
object AreaViewModel {

    /**
     * States are Parcelable, so every field a state carries must itself be parcelable. Equatable
     * lets the feedback system compare states. Requests and navigation are derived purely from the
     * current state.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Each state yields at most one request. States that only display or navigate map to null,
         * giving an empty set. UploadAreaPlan also sends nothing when areaMapState has no
         * areaPlan, because the MIME type comes from that plan. The when has no else branch, so
         * every new state has to be placed in one of these groups.
         */
        override fun requests(): Set<Request> = when (this) {
                is Load -> Request.LoadCompleteData(data.siteId, data.areaId)
                is ReloadProtocols -> Request.LoadProtocols(data.siteId, data.areaId)
                is ReloadSensors -> Request.LoadGatewaySensors(data.siteId, data.areaId)
                is ReloadWashers -> Request.LoadSensorDiscs(data.areaId)
                is UploadAreaPlan -> data.areaMapState.areaPlan?.let { plan ->
                    CanPickAreaPlanBottomSheetRequests.UploadAreaPlan(
                        ParcelableEither.Left(data.areaId),
                        rawData = byteArray,
                        mimeType = plan.mimeType,
                    )
                }
                is DeleteProtocolState -> Request.DeleteProtocol(protocolId)
                is FinalizeProtocol -> Request.CloseProtocol(data.areaId, protocolId)
                is EditClosedProtocol -> Request.ReopenProtocol(data.areaId, protocolSummaryItem)
                is DecommissionSensorGateway -> Request.DecommissionSensorGateway(gatewayId)
                is AcceptDataProcessingAgreement -> FischerConnectRequest.AcceptProcessingAgreement
                is DeleteAreaPlan -> CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan(ParcelableEither.Left(data.areaId))
                is DeleteSensorDisc -> Request.DeleteSensorDisc(sensorDiscId)
                is ClearCache -> Request.ClearCache
                is OpenProtocolPdf -> Request.OpenProtocolPdf(protocolId = protocolId)

                is Show,
                is CreateProtocol,
                is EditProtocol,
                is EditSignatures,
                is DeleteProtocolConfirmation,
                is StartIoTBoxCreationProcess,
                is OpenWasherSummaryItem,
                is OpenSensorGatewaySummaryItem,
                is OpenWasherCreationProcess,
                is OpenSensorAnchor,
                is DecommissionSensorGatewayConfirmation,
                is ShowRequestError,
                is InvalidatedAccessToken,
                is UpdateRequired,
                is Close,
                is GoToRoot,
                is ProvisioningInProcess,
                is AskForDelete,
                is ProcessingAgreementDenied,
                is DeleteAreaPlanRequested,
                is ShowSpotlights,
                -> null
            }?.let { setOf(it) } ?: emptySet()

        /**
         * Only states that open or leave a screen return an action here; all others return null.
         * The four fixed strings of States below are listed so that adding a state forces a
         * decision. Protocol screens always open with metric units and Centigrade. A new protocol
         * is passed as Left(kind to product), while an existing one is passed as Right(id).
         * CreateProtocol sets no isEditable, so it keeps the default of Data.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is CreateProtocol -> NavigationAction.Push(
                    screen = Screens.EditAssemblyProtocol(
                        CmEditAssemblyProtocolViewModel.State.Load(
                            data = CmEditAssemblyProtocolViewModel.State.Data(
                                areaId = data.areaId,
                                unitSystem = UnitSystem.Metrical,
                                areaMapState = data.areaMapState,
                                temperatureUnit = TemperatureUnit.Centigrade,
                                protocolProperties = (ProtocolKind.FisV to createProtocol.properties.toProduct()).toLeft(),
                            )
                        )
                    )
                )

                is EditProtocol -> NavigationAction.Push(
                    screen = Screens.EditAssemblyProtocol(
                        CmEditAssemblyProtocolViewModel.State.Load(
                            data = CmEditAssemblyProtocolViewModel.State.Data(
                                areaId = data.areaId,
                                unitSystem = UnitSystem.Metrical,
                                areaMapState = data.areaMapState,
                                temperatureUnit = TemperatureUnit.Centigrade,
                                protocolProperties = protocol.id.toRight(),
                                isEditable = !protocol.closed,
                            )
                        )
                    )
                )

                is EditSignatures -> NavigationAction.Push(
                    screen = Screens.EditAssemblyProtocol(
                        CmEditAssemblyProtocolViewModel.State.LoadSignatures(
                            data = CmEditAssemblyProtocolViewModel.State.Data(
                                areaId = data.areaId,
                                unitSystem = UnitSystem.Metrical,
                                areaMapState = data.areaMapState,
                                temperatureUnit = TemperatureUnit.Centigrade,
                                protocolProperties = protocol.id.toRight(),
                                isEditable = !protocol.closed,
                            )
                        )
                    )
                )

                is StartIoTBoxCreationProcess -> data.area?.let {
                    // planId comes from the loaded area. While data.area is null this state yields
                    // no navigation at all, so the screen stays put instead of opening with a
                    // missing plan.
                    NavigationAction.Push(
                        screen = FcScreen.IoTBoxCreationProcess(
                            GatewayCreationProcessViewModel.State.ShowIntroduction(
                                data = GatewayCreationProcessViewModel.State.Data(
                                    siteId = data.siteId, areaId = data.areaId, planId = it.planId
                                )
                            )
                        )
                    )
                }

                is OpenSensorGatewaySummaryItem -> data.area?.let {
                    // Both areaName and planId come from data.area, so nothing is pushed until the
                    // area has loaded. The gateway id comes from the selected summary, not from
                    // the area.
                    NavigationAction.Push(
                        screen = FcScreen.IoTBox(
                            SensorGatewayViewModel.State.Load(
                                data = SensorGatewayViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    areaName = it.name,
                                    gatewayId = sensorGatewaySummary.gatewayId,
                                    planId = it.planId
                                )
                            )
                        )
                    )
                }

                is OpenSensorAnchor -> data.area?.let {
                    // This needs the loaded area for planId plus both the gateway and the anchor
                    // id. With no area loaded, no navigation happens.
                    NavigationAction.Push(
                        screen = FcScreen.Anchor(
                            SensorAnchorViewModel.State.Load(
                                data = SensorAnchorViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    gatewayId = sensorGatewaySummary.gatewayId,
                                    planId = it.planId,
                                    anchorId = sensorAnchorSummary.anchorId,
                                )
                            )
                        )
                    )
                }

                is GoToRoot -> NavigationAction.GoToRoot

                is ProvisioningInProcess -> NavigationAction.Push(
                    screen = FcScreen.ProvisioningInProcess(RemainingProvisioningTimeViewModel.State.Show())
                )

                is OpenWasherSummaryItem -> data.area?.let {
                    // Like the gateway screen, this gets planId and areaName from data.area and is
                    // skipped while the area is null.
                    NavigationAction.Push(
                        screen = FcScreen.SensorDisc(
                            SensorDiscViewModel.State.Load(
                                data = SensorDiscViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    planId = it.planId,
                                    sensorDiscId = washerSummaryItem.sensorDiscId,
                                    areaName = it.name
                                )
                            )
                        )
                    )
                }

                is OpenWasherCreationProcess -> data.area?.let {
                    // This always opens in Creation mode. It is skipped while data.area is null
                    // because planId is required.
                    NavigationAction.Push(
                        screen = FcScreen.SensorDiscCreationProcess(
                            SensorDiscCreationProcessViewModel.State.Load(
                                data = SensorDiscCreationProcessViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    planId = it.planId,
                                    mode = SensorDiscCreationProcessViewModel.State.Data.Mode.Creation
                                )
                            )
                        )
                    )
                }

                is Close -> NavigationAction.GoBack

                is InvalidatedAccessToken -> navigateToLogin()

                is UpdateRequired -> navigateToUpdateRequired()

                is DeleteProtocolState,
                is DeleteProtocolConfirmation,
                is Show,
                is Load,
                is ReloadProtocols,
                is ReloadSensors,
                is UploadAreaPlan,
                is DecommissionSensorGateway,
                is DecommissionSensorGatewayConfirmation,
                is ShowRequestError,
                is DeleteAreaPlan,
                is AcceptDataProcessingAgreement,
                is AskForDelete,
                is ProcessingAgreementDenied,
                is DeleteSensorDisc,
                is ReloadWashers,
                is FinalizeProtocol,
                is EditClosedProtocol,
                is OpenProtocolPdf,
                is DeleteAreaPlanRequested,
                is ShowSpotlights,
                is ClearCache,
                -> null
            }

        /**
         * This only carries Data. The request built from it in requests() deletes the plan of
         * data.areaId, passed as Left.
         */
        @Parcelize
        data class DeleteAreaPlan(override val data: Data) : State

    }

}
