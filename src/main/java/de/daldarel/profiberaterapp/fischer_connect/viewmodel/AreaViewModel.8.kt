package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProjectId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaPlan
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.AreaViewBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.parcelize.TypeParceler

object AreaViewModel {

    /**
     * Parcelize cannot write ProjectId and AreaId directly, so the companion Parcelers are
     * registered for every field of these types.
     */
    @Parcelize
    @TypeParceler<ProjectId, ProjectId.Companion.Parceler>()
    @TypeParceler<AreaId, AreaId.Companion.Parceler>()
    /**
     * Screen state carried forward by every State via copy. currentTabIndex is stored as given by
     * SetCurrentTabIndex, with no range check.
     */
    data class Data(
        val projectId: ProjectId,
        val areaId: AreaId,
        val area: CmArea,
        val currentTabIndex: Int,
        val areaMapState: AreaMapState,
        val assemblyProtocolState: ChildState.AssemblyProtocolState,
        val sensorGatewayState: ChildState.SensorGatewayState,
        val sensorDiscState: ChildState.WasherState,
        val bottomSheetLayout: AreaViewBottomSheetLayouts,
        val protocolNavigationMenu: CdProtocolNavigationMenu? = null,
    ) : Parcelable {

        // Each child tab keeps its own confirmation flag, so showing or hiding one dialog leaves
        // the other tabs' flags untouched.
        sealed interface ChildState : Parcelable {

            /**
             * Unlike the sensor child states, this one has no isLoading flag.
             */
            @Parcelize
            data class AssemblyProtocolState(
                val protocolSummary: CdAssemblyProtocolSummary? = null,
                val confirmation: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            ) : ChildState

            @Parcelize
            data class SensorGatewayState(
                val sensorGatewaySummary: CmSensorGatewaySummary? = null,
                val isLoading: Boolean = false,
                val confirmation: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            ) : ChildState

            @Parcelize
            data class WasherState(
                val sensorDiscSummary: CmSensorDiscSummary? = null,
                val isLoading: Boolean = false,
                val confirmation: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            ) : ChildState
        }
    }

    /**
     * These parcelers apply to id fields wherever they appear in the nested event classes.
     */
    @Parcelize
    @TypeParceler<SensorDiscId, SensorDiscId.Companion.Parceler>()
    @TypeParceler<ProtocolId, ProtocolId.Companion.Parceler>()
    @TypeParceler<GatewayId, GatewayId.Companion.Parceler>()
    sealed interface Event : Parcelable {
        sealed interface Ui : Event {

            /**
             * Goes straight to FinalizeProtocol; no confirmation dialog is shown for this action.
             */
            data class FinalizeProtocolClicked(val protocol: CdAssemblyProtocolSummaryItem) : Ui

            data class EditClosedProtocol(val protocol: CdAssemblyProtocolSummaryItem) : Ui

            data class DeleteProtocolClicked(val protocol: CdAssemblyProtocolSummaryItem) : Ui

            /**
             * Sent for both Aborted and Confirmed. Confirmed only leads on to an action when the
             * current state is a matching confirmation state.
             */
            data class AlertDialogEvent(
                val childState: AreaViewModel.Data.ChildState,
                val event: ConfirmationAlertDialogState.Event,
            ) : Ui

            data class CreateProtocol(val createProtocol: CreateAssemblyProtocolViewModel.Data) : Ui

            data class OpenProtocol(val protocol: CdAssemblyProtocolSummaryItem) : Ui

            data class OpenProtocolPdf(val protocolId: ProtocolId) : Ui

            data class OpenSignatures(val protocol: CdAssemblyProtocolSummaryItem) : Ui

            data class SetCurrentTabIndex(val index: Int) : Ui

            data object ProtocolListSwipeRefresh : Ui

            data object SensorListSwipeRefresh : Ui

            /**
             * reduce does not read the result map; the screen always moves to Load with the
             * current data.
             */
            data class ReturnedFromBackStack(val result: HashMap<String, Any>) : Ui

            data object BackPressed : Ui

            data class AddProtocolNavigationAction(
                val areaViewBottomSheetLayout: AreaViewBottomSheetLayouts.CreateAssemblyProtocolSheetLayout,
            ) : Ui

            /**
             * reduce ignores errorMessage and simply returns to Show.
             */
            data class AreaPlanPickerCanceled(
                val errorMessage: BaseString?,
            ) : Ui

            data class OpenMarker(
                val areaPlanMarker: AreaPlanMarker,
            ) : Ui

            /**
             * Switches the map to marker placement with an empty Firestop marker;
             * CancelSetMarkerClicked returns it to the plain view.
             */
            data object SetMarkerClicked : Ui

            data object CancelSetMarkerClicked : Ui

            data object CreateSensorGateway : Ui

            data object DeleteAreaPlanRequestCanceled : Ui

            data object DeleteAreaPlanRequestConfirmed : Ui

            data object QuestionMarkMenuIconPressed : Ui

            data object CloseSpotLight : Ui

            /**
             * Sets the gateway child's confirmation to Showing. The decommission itself follows
             * only after an AlertDialogEvent Confirmed.
             */
            data class RequestSensorGatewayDecommission(val gatewayId: GatewayId) : Ui

            /**
             * Moves to the decommission state directly, without a confirmation dialog.
             */
            data class DecommissionSensorGateway(val gatewayId: GatewayId) : Ui

            data class OpenSensorGatewaySummaryItem(
                val sensorGatewaySummary: CmSensorGatewaySummaryItem,
            ) : Ui

            data class OpenSensorAnchor(
                val sensorGatewaySummary: CmSensorGatewaySummaryItem,
                val sensorAnchorSummary: CmSensorAnchorSummaryItem,
            ) : Ui

            data class OpenProvisioningInProcess(
                val sensorGatewaySummary: CmSensorGatewaySummaryItem,
            ) : Ui

            /**
             * Sensor disc deletion uses AskForDelete, then DeleteConfirmed or DeleteAborted. It
             * never sets WasherState.confirmation.
             */
            sealed interface SensorDisc : Ui {

                data object Create : SensorDisc

                data object SwipeRefresh : SensorDisc

                data class ItemClicked(val item: CmSensorDiscSummaryItem) : SensorDisc

                data class DeleteClicked(val sensorDiscId: SensorDiscId) : SensorDisc

                data class DeleteConfirmed(val sensorDiscId: SensorDiscId) : SensorDisc

                data object DeleteAborted : SensorDisc
            }
        }

        sealed interface Data : Event {

            /**
             * A null areaPlan is allowed here. The map state is built from it together with the
             * protocol items only.
             */
            data class CompleteDataLoaded(
                val area: CmArea,
                val areaPlan: CdAreaPlan?,
                val protocolSummary: CdAssemblyProtocolSummary,
                val sensorGatewaySummary: CmSensorGatewaySummary,
                val sensorDiscSummary: CmSensorDiscSummary,
                val protocolNavigationMenu: CdProtocolNavigationMenu?,
            ) : Data

            data class ProtocolOpened(val protocolSummaryItem: CdAssemblyProtocolSummaryItem) : Data

            data class ProtocolsLoaded(val protocolSummary: CdAssemblyProtocolSummary) : Data

            data class SensorsLoaded(val sensorSummary: CmSensorGatewaySummary) : Data

            data class SensorDiscDeleted(val sensorDiscId: SensorDiscId) : Data

            data class SensorGatewayDecommissioned(val sensorGatewayId: GatewayId) : Data

            data class ProtocolDeleted(val protocolId: ProtocolId) : Data

            data class ProtocolPdfOpened(val protocolId: ProtocolId) : Data

            /**
             * Reduced to Close, which is how BackPressed ends when the current state is not
             * OpenProtocolPdf.
             */
            data object CashCleared : Data

            sealed interface SensorDisc : Data {

                data class Loaded(val discSummary: CmSensorDiscSummary) : SensorDisc
            }
        }
    }

    /**
     * Every state except GoToRoot and UpdateRequired exposes the current Data, so reduce can copy
     * it into the next state.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        @Parcelize
        data class Load(override val data: Data) : State

        @Parcelize
        data class Show(override val data: Data) : State

        @Parcelize
        data class Close(override val data: Data) : State

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        @Parcelize
        data class ReloadProtocols(override val data: Data) : State

        @Parcelize
        data class ReloadSensors(override val data: Data) : State

        @Parcelize
        data class DeleteProtocolConfirmation(
            override val data: Data,
            val item: CdAssemblyProtocolSummaryItem,
        ) : State

        @Parcelize
        data class DeleteProtocolState(
            override val data: Data,
            val protocolId: ProtocolId,
        ) : State

        @Parcelize
        data class FinalizeProtocol(
            override val data: Data,
            val protocolId: ProtocolId,
        ) : State

        @Parcelize
        data class DecommissionSensorGatewayConfirmation(
            override val data: Data,
            val gatewayId: GatewayId,
        ) : State

        @Parcelize
        data class DeleteSensorDisc(
            override val data: Data,
            val sensorDiscId: SensorDiscId,
        ) : State

        /**
         * Holds only the disc id, which DeleteConfirmed passes back in its own event.
         */
        @Parcelize
        data class AskForDelete(
            override val data: Data,
            val item: SensorDiscId,
        ) : State

        @Parcelize
        data class OpenProtocolPdf(
            override val data: Data,
            val protocolId: ProtocolId,
        ) : State

        @Parcelize
        data class DecommissionSensorGateway(
            override val data: Data,
            val gatewayId: GatewayId,
        ) : State

        @Parcelize
        data class CreateProtocol(
            override val data: Data,
            val createProtocol: CreateAssemblyProtocolViewModel.Data,
        ) : State

        @Parcelize
        data class EditProtocol(
            override val data: Data,
            val protocol: CdAssemblyProtocolSummaryItem,
        ) : State

        @Parcelize
        data class EditSignatures(
            override val data: Data,
            val protocol: CdAssemblyProtocolSummaryItem,
        ) : State

        @Parcelize
        data class EditClosedProtocol(
            override val data: Data,
            val protocol: CdAssemblyProtocolSummaryItem,
        ) : State

        /**
         * Generated equals and hashCode compare the ByteArray by reference. Two states with
         * identical bytes are unequal unless they share the same array.
         */
        @Parcelize
        data class UploadAreaPlan(
            override val data: Data,
            val byteArray: ByteArray,
        ) : State

        @Parcelize
        data class DeleteAreaPlan(
            override val data: Data,
        ) : State

        @Parcelize
        data class StartIoTBoxCreationProcess(
            override val data: Data,
        ) : State

        @Parcelize
        data class ShowSpotlights(
            override val data: Data,
        ) : State

        @Parcelize
        data class ProvisioningInProcess(
            override val data: Data,
            val sensorGatewaySummary: CmSensorGatewaySummaryItem,
        ) : State

        @Parcelize
        data class ClearCache(
            override val data: Data,
        ) : State

        @Parcelize
        data class OpenWasherCreationProcess(
            override val data: Data,
        ) : State

        @Parcelize
        data class OpenWasherSummaryItem(
            override val data: Data,
            val item: CmSensorDiscSummaryItem,
        ) : State

        @Parcelize
        data class OpenSensorGatewaySummaryItem(
            override val data: Data,
            val item: CmSensorGatewaySummaryItem,
        ) : State

        @Parcelize
        data class OpenSensorAnchor(
            override val data: Data,
            val sensor: CmSensorGatewaySummaryItem,
            val anchor: CmSensorAnchorSummaryItem,
        ) : State

        @Parcelize
        data class ReloadWashers(
            override val data: Data,
        ) : State

        @Parcelize
        data object GoToRoot : State {
            /**
             * GoToRoot carries no Data, so any reduce branch that reads data throws
             * UnsupportedOperationException from this state.
             */
            override val data: Data
                get() = throw UnsupportedOperationException()
        }

        @Parcelize
        data object UpdateRequired : State {
            /**
             * UpdateRequired has no Data either, so reducing from it with a branch that reads data
             * throws.
             */
            override val data: Data
                get() = throw UnsupportedOperationException()
        }

        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: @RawValue State,
        ) : State {
            /**
             * Data is read through the wrapped state. If that state is GoToRoot or UpdateRequired,
             * this getter throws too.
             */
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: @RawValue State,
        ) : State {
            /**
             * Delegates to the wrapped state. Error.ProcessingAgreementDenied is never reduced
             * while already in this state, because reduce returns early, so a further wrapper is
             * not added there.
             */
            override val data: Data
                get() = previousState.data
        }

        // Maps an incoming event to the next state.
        fun reduce(event: Event): State {
            // A ProcessingAgreementDenied state is checked before any other branch, so while it is
            // current no other branch below runs for any event. The three callbacks yield the
            // wrapped previous state, GoToRoot, or this unchanged.
            if (this is ProcessingAgreementDenied) {
                return onProcessingAgreementDeniedState(
                    event,
                    { previousState },
                    { GoToRoot },
                    { this },
                )
            }
            // An InvalidatedAccessToken error unwraps to the previous state when it arrives while
            // already in InvalidatedAccessToken. A second error therefore returns to the wrapped
            // state instead of nesting a wrapper. FischerConnectEvent falls back to the current
            // instance if it is already Show, otherwise to a new Show with the same data. In
            // ProtocolDeleted the `!!` sits inside `?.copy`, so it only runs when a summary
            // exists; with no summary the field stays null.
            return when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { RequestErrorContent.SimpleRequestError(throwable = it) },
                    GoToRoot,
                    { this@State as? Show ?: Show(data) },
                )

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) previousState else InvalidatedAccessToken(this)
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired
                    is CanRequestError.RequestError -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(throwable = event.exception))
                }

                is Event.Ui.SetCurrentTabIndex -> Show(data.copy(currentTabIndex = event.index))

                is Event.Data.CompleteDataLoaded -> Show(
                    data.copy(
                        area = event.area,
                        areaMapState = event.areaPlan.asShow { event.protocolSummary.items },
                        assemblyProtocolState = data.assemblyProtocolState.copy(
                            protocolSummary = event.protocolSummary,
                        ),
                        sensorGatewayState = data.sensorGatewayState.copy(
                            sensorGatewaySummary = event.sensorGatewaySummary,
                        ),
                        sensorDiscState = data.sensorDiscState.copy(
                            sensorDiscSummary = event.sensorDiscSummary,
                        ),
                        protocolNavigationMenu = event.protocolNavigationMenu,
                    ),
                )

                is Event.Data.ProtocolsLoaded -> Show(
                    data.copy(
                        assemblyProtocolState = data.assemblyProtocolState.copy(protocolSummary = event.protocolSummary),
                    ),
                )

                is Event.Data.SensorsLoaded -> Show(
                    data.copy(
                        sensorGatewayState = data.sensorGatewayState.copy(
                            sensorGatewaySummary = event.sensorSummary,
                        ),
                    ).updateAreaMapState(),
                )

                is Event.Data.SensorDisc.Loaded -> Show(
                    data.copy(
                        sensorDiscState = data.sensorDiscState.copy(
                            sensorDiscSummary = event.discSummary,
                        ),
                    ).updateAreaMapState(),
                )

                is Event.Ui.DeleteProtocolClicked -> DeleteProtocolConfirmation(
                    data = data.copy(
                        assemblyProtocolState = data.assemblyProtocolState.copy(confirmation = ConfirmationAlertDialogState.Showing),
                    ),
                    item = event.protocol,
                )

                is Event.Ui.FinalizeProtocolClicked -> FinalizeProtocol(
                    data = data,
                    protocolId = event.protocol.id,
                )

                is Event.Ui.EditClosedProtocol -> EditClosedProtocol(data, event.protocol)

                is Event.Data.ProtocolOpened -> if (this is EditClosedProtocol) {
                    // A ProtocolOpened result leads to EditProtocol only when the current state is
                    // EditClosedProtocol. In any other state the result is dropped and the screen
                    // shows again.
                    EditProtocol(data = data, protocol = event.protocolSummaryItem)
                } else Show(data)

                is Event.Ui.AlertDialogEvent -> {
                    // Only the type of childState is read, to choose which child's confirmation
                    // flag is reset to Hidden. Its field values are ignored.
                    val hiddenData = when (event.childState) {
                        is Data.ChildState.AssemblyProtocolState -> data.copy(
                            assemblyProtocolState = data.assemblyProtocolState.copy(confirmation = ConfirmationAlertDialogState.Hidden),
                        )

                        is Data.ChildState.SensorGatewayState -> data.copy(
                            sensorGatewayState = data.sensorGatewayState.copy(confirmation = ConfirmationAlertDialogState.Hidden),
                        )

                        is Data.ChildState.WasherState -> data.copy(
                            sensorDiscState = data.sensorDiscState.copy(confirmation = ConfirmationAlertDialogState.Hidden),
                        )
                    }
                    when (event.event) {
                        ConfirmationAlertDialogState.Event.Aborted -> Show(hiddenData)
                        // Confirmation continues only from the two states that showed a dialog:
                        // protocol delete and gateway decommission. Every other state, including
                        // AskForDelete for sensor discs, just returns to Show with the dialog
                        // hidden.
                        ConfirmationAlertDialogState.Event.Confirmed -> when (this) {
                            is DeleteProtocolConfirmation -> DeleteProtocolState(hiddenData, item.id)
                            is DecommissionSensorGatewayConfirmation -> DecommissionSensorGateway(hiddenData, gatewayId)
                            else -> Show(hiddenData)
                        }
                    }
                }

                is Event.Ui.CreateProtocol -> CreateProtocol(data.copy(bottomSheetLayout = AreaViewBottomSheetLayouts.None), event.createProtocol)

                is Event.Ui.OpenProtocol -> EditProtocol(data.copy(bottomSheetLayout = AreaViewBottomSheetLayouts.None), event.protocol)

                is Event.Ui.OpenSignatures -> EditSignatures(
                    data = data.copy(bottomSheetLayout = AreaViewBottomSheetLayouts.None),
                    protocol = event.protocol,
                )

                is Event.Ui.OpenProtocolPdf -> OpenProtocolPdf(data, event.protocolId)

                is Event.Ui.AddProtocolNavigationAction -> Show(data.copy(bottomSheetLayout = event.areaViewBottomSheetLayout))

                is Event.Data.ProtocolDeleted -> Show(
                    data.copy(
                        assemblyProtocolState = data.assemblyProtocolState.copy(
                            protocolSummary = data.assemblyProtocolState.protocolSummary?.copy(
                                items = data.assemblyProtocolState.protocolSummary!!.items.filter { it.id != event.protocolId },
                            ),
                        ),
                    ),
                )

                is Event.Ui.AreaPlanPickerCanceled -> Show(data)

                is Event.Ui.SetMarkerClicked -> Show(
                    data.copy(
                        areaMapState = data.areaMapState.asSetMarker(
                            AreaPlanMarker.Firestop(null),
                        ),
                    ),
                )

                is Event.Ui.CancelSetMarkerClicked -> Show(data.copy(areaMapState = data.areaMapState.asShow()))

                is Event.Ui.CreateSensorGateway -> StartIoTBoxCreationProcess(data)

                is Event.Ui.ReturnedFromBackStack -> Load(data)

                is Event.Ui.BackPressed -> if (this is OpenProtocolPdf) Show(data) else ClearCache(data)

                is Event.Ui.ProtocolListSwipeRefresh -> ReloadProtocols(data)

                is Event.Ui.SensorListSwipeRefresh -> ReloadSensors(data)

                is Event.Ui.RequestSensorGatewayDecommission -> DecommissionSensorGatewayConfirmation(
                    data = data.copy(sensorGatewayState = data.sensorGatewayState.copy(confirmation = ConfirmationAlertDialogState.Showing)),
                    gatewayId = event.gatewayId,
                )

                is Event.Ui.DecommissionSensorGateway -> DecommissionSensorGateway(
                    data = data,
                    gatewayId = event.gatewayId,
                )

                is Event.Data.SensorGatewayDecommissioned -> ReloadSensors(data)

                is Event.Ui.OpenSensorGatewaySummaryItem -> OpenSensorGatewaySummaryItem(
                    data = data,
                    item = event.sensorGatewaySummary,
                )

                is Event.Ui.OpenSensorAnchor -> OpenSensorAnchor(
                    data = data,
                    sensor = event.sensorGatewaySummary,
                    anchor = event.sensorAnchorSummary,
                )

                is Event.Ui.OpenProvisioningInProcess -> ProvisioningInProcess(data, event.sensorGatewaySummary)

                is CanPickAreaPlanBottomSheetEvents.AreaPlanPicked -> UploadAreaPlan(
                    data = data.copy(
                        areaMapState = event.areaPlan.asShow { data.assemblyProtocolState.protocolSummary?.items.orEmpty() },
                        bottomSheetLayout = AreaViewBottomSheetLayouts.None,
                    ),
                    byteArray = event.byteArray,
                )

                is CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded -> Show(data)

                is CanPickAreaPlanBottomSheetEvents.OpenBottomSheet -> Show(
                    data.copy(
                        bottomSheetLayout = data.protocolNavigationMenu?.let { AreaViewBottomSheetLayouts.ProtocolNavigationMenuSheetLayout(it) } ?: AreaViewBottomSheetLayouts.None,
                    ),
                )

                is CanPickAreaPlanBottomSheetEvents.CloseBottomSheet -> Show(data.copy(bottomSheetLayout = AreaViewBottomSheetLayouts.None))

                is CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan -> DeleteAreaPlan(data.copy(bottomSheetLayout = AreaViewBottomSheetLayouts.None))

                is Event.Ui.DeleteAreaPlanRequestCanceled -> Show(data)

                is Event.Ui.DeleteAreaPlanRequestConfirmed -> DeleteAreaPlan(data)

                is CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted -> Show(data.copy(areaMapState = AreaMapState.NoPlan))

                is Event.Ui.SensorDisc -> when (event) {
                    is Event.Ui.SensorDisc.Create -> OpenWasherCreationProcess(data)
                    is Event.Ui.SensorDisc.SwipeRefresh -> ReloadWashers(data)
                    is Event.Ui.SensorDisc.DeleteClicked -> AskForDelete(
                        data = data,
                        item = event.sensorDiscId,
                    )

                    is Event.Ui.SensorDisc.DeleteConfirmed -> DeleteSensorDisc(
                        data = data,
                        sensorDiscId = event.sensorDiscId,
                    )

                    is Event.Ui.SensorDisc.DeleteAborted -> Show(data)
                    is Event.Ui.SensorDisc.ItemClicked -> OpenWasherSummaryItem(
                        data = data,
                        item = event.item,
                    )
                }

                is Event.Data.SensorDiscDeleted -> ReloadWashers(data)

                is Event.Data.CashCleared -> Close(data)

                is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data)

                is Event.Ui.CloseSpotLight -> Show(data)

                is Event.Data.ProtocolPdfOpened -> Show(data)

                // Markers without a matching summary item keep the current state.
                is Event.Ui.OpenMarker -> when (event.areaPlanMarker) {
                    is AreaPlanMarker.Assembly -> data.assemblyProtocolState.protocolSummary?.items
                        ?.firstOrNull { it.id == event.areaPlanMarker.protocolId }
                        ?.let { EditProtocol(data, it) }

                    is AreaPlanMarker.Firestop, is AreaPlanMarker.IdentifiedProduct -> null

                    is AreaPlanMarker.Sensor -> data.sensorGatewayState.sensorGatewaySummary?.items
                        ?.firstOrNull { it.gatewayId == event.areaPlanMarker.gatewayId }
                        ?.let { OpenSensorGatewaySummaryItem(data, it) }

                    is AreaPlanMarker.Washer -> data.sensorDiscState.sensorDiscSummary?.items
                        ?.firstOrNull { it.sensorDiscId == event.areaPlanMarker.sensorDiscId }
                        ?.let { OpenWasherSummaryItem(data, it) }
                } ?: this
            }
        }
    }
}

/**
 * Rebuilds the map markers from all three summaries, reading a missing summary as an empty list.
 * Only the SensorsLoaded and SensorDisc.Loaded branches call it. CompleteDataLoaded and
 * AreaPlanPicked instead build the map from protocol items alone.
 */
internal fun AreaViewModel.Data.updateAreaMapState(): AreaViewModel.Data = copy(
    areaMapState = areaMapState.asShow(
        assembly = assemblyProtocolState.protocolSummary?.items.orEmpty(),
        sensor = sensorGatewayState.sensorGatewaySummary?.items.orEmpty(),
        sensorDiscList = sensorDiscState.sensorDiscSummary?.items.orEmpty(),
    ),
)
