/*
 * Runs the area screen as a state machine. Events from the UI and from finished requests pass
 * through State.reduce, which returns a new immutable State. That State then names its side
 * effects through requests() and any screen change through navigationAction. effects turns one
 * Request into a flow of Events by handing it, with the repositories and providers, to
 * areaViewModelEffects inside an infallibleFlow whose failures are mapped by
 * Error.Companion::factory. Nearly every State carries the same Data snapshot, which reduce copies
 * forward field by field. Most states are parcelled by @Parcelize, but several write their fields
 * by hand, so their read order must match their write order.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.parcelize.parcelableCreator
import android.app.Activity
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.AreaViewBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import kotlinx.parcelize.Parcelize
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import kotlin.random.Random
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import kotlinx.parcelize.RawValue
import kotlinx.parcelize.TypeParceler
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.RemainingProvisioningTimeViewModel
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight
import android.os.Parcel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.asMarkers
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
/**
 * Serves only as a namespace and keeps no fields, so all screen state lives in the State values
 * passed through reduce.
 */
object AreaViewModel {
    /**
     * Root of the events declared here; reduce also matches event types from outside this
     * hierarchy, such as FischerConnectEvent, Error and the area-plan bottom sheet events.
     */
    sealed interface Event {
        /**
         * Results of finished requests; reduce turns most of them back into Show or into a reload
         * state.
         */
        sealed interface Data: Event {
            /**
             * Moves to EditProtocol only when the current state is EditClosedProtocol, so the
             * editor opens right after the reopen request; in any other state it falls back to
             * Show.
             */
            data class ProtocolOpened(val protocolSummaryItem: CdAssemblyProtocolSummaryItem): Data

            /**
             * Leads to ReloadWashers, so the disc list is fetched again rather than edited in
             * place.
             */
            data class SensorDiscDeleted(val sensorDiscId: SensorDiscId): Data

            /**
             * Leads to ReloadSensors, which reloads the gateway list for the current site and
             * area.
             */
            data class SensorGatewayDecommissioned(val gatewayId: GatewayId): Data

            /**
             * Unlike the other deletions, reduce removes the item from the loaded summary by id
             * and issues no reload.
             */
            data class ProtocolDeleted(val protocolId: ProtocolId): Data

            data class ProtocolsLoaded(val protocolSummary: CdAssemblyProtocolSummary): Data

            /**
             * Replaces the area, the map, all three summaries and the navigation menu at once. A
             * null summary overwrites any earlier one, and the markers are rebuilt from this
             * event's summaries, not from the old state.
             */
            data class CompleteDataLoaded(
                val area: CmArea,
                val areaPlan: AreaPlan?,
                val protocolSummary: CdAssemblyProtocolSummary?,
                val sensorDiscSummary: CmSensorDiscSummary?,
                val sensorGatewaySummary: CmSensorGatewaySummary?,
                val protocolNavigationMenu: CdProtocolNavigationMenu,
            ): Data

            sealed interface SensorDisc: Data {
                /**
                 * reduce matches it by its full path Event.Data.SensorDisc.Loaded, stores the
                 * summary and then rebuilds all map markers.
                 */
                data class Loaded(val discSummary: CmSensorDiscSummary): Data
            
            }

            /**
             * Returns the screen to Show once the PDF request has finished.
             */
            data class ProtocolPdfOpened(val protocolId: ProtocolId) : Data

            /**
             * reduce maps it to Close, whose navigationAction is GoBack; with BackPressed and the
             * ClearCache state it makes up the path that leaves the screen.
             */
            object CashCleared: Data
        

            /**
             * Like SensorDisc.Loaded, it stores the summary and then rebuilds every marker through
             * updateAreaMapState, so gateway positions on the plan stay current.
             */
            data class SensorsLoaded(
                val sensorSummary: CmSensorGatewaySummary
            ) : Data
        
        
        }
    

        /**
         * User input. reduce maps most of these without looking at the current state, but
         * BackPressed, AlertDialogEvent and OpenMarker depend on it, and none reach the main table
         * while ProcessingAgreementDenied is active.
         */
        sealed interface Ui : Event {
            /**
             * From OpenProtocolPdf this returns to Show; from any other state it enters
             * ClearCache, the first step of leaving the screen.
             */
            data object BackPressed : Ui

            //AreaPlan
            data object CloseSpotLight : Ui

            /**
             * Resolved in reduce by finding the marker's id in the matching summary. Firestop and
             * IdentifiedProduct markers, and ids with no matching item, leave the state unchanged.
             */
            data class OpenMarker(
                val areaPlanMarker: AreaPlanMarker
            ) : Ui

            /**
             * Leads to DeleteAreaPlan, which sends the bottom-sheet delete request for this area.
             */
            data object DeleteAreaPlanRequestConfirmed : Ui

            /**
             * Returns to Show and leaves the map as it is.
             */
            data object DeleteAreaPlanRequestCanceled : Ui

            //Marker
            data object CancelSetMarkerClicked : Ui

            /**
             * Leads to StartIoTBoxCreationProcess, which navigates only once area is loaded.
             */
            data object CreateSensorGateway : Ui

            /**
             * Goes straight to DecommissionSensorGateway, skipping the confirmation dialog that
             * RequestSensorGatewayDecommission opens.
             */
            data class DecommissionSensorGateway(
                val gatewayId: GatewayId
            ) : Ui

            //Protocols
            data class OpenProtocol(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            /**
             * Enters OpenProtocolPdf, which sends Request.OpenProtocolPdf with the same id.
             */
            data class OpenProtocolPdf(
                val protocolId: ProtocolId
            ) : Ui

            /**
             * Only the item's id is kept; the FinalizeProtocol state then sends CloseProtocol for
             * the current area.
             */
            data class FinalizeProtocolClicked(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            /**
             * Enters EditClosedProtocol, which first sends ReopenProtocol; the editor opens only
             * when ProtocolOpened arrives while still in that state.
             */
            data class EditClosedProtocol(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            /**
             * Opens the protocol tab's confirmation dialog and keeps the item so that a Confirmed
             * answer knows which id to delete.
             */
            data class DeleteProtocolClicked(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            /**
             * Shows the given bottom-sheet layout without sending any request.
             */
            data class AddProtocolNavigationAction(
                val areaViewBottomSheetLayout: AreaViewBottomSheetLayouts,
            ) : Ui

            /**
             * Closes any bottom sheet and pushes the protocol editor, seeded from the properties
             * of createProtocol.
             */
            data class CreateProtocol(
                val createProtocol: de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CreateProtocol
            ) : Ui

            /**
             * reduce ignores errorMessage and returns to Show.
             */
            data class AreaPlanPickerCanceled(
                val errorMessage: String?,
            ) : Ui

            /**
             * childState only picks which tab's dialog to hide. The current State, not childState,
             * decides what a confirmation leads to.
             */
            data class AlertDialogEvent(
                val event: ConfirmationAlertDialogState.Event,
                val childState: State.Data.ChildState
            ) : Ui
        

            /**
             * Enters ReloadProtocols, which reloads only the protocol tab.
             */
            object ProtocolListSwipeRefresh : Ui

            /**
             * Enters ShowSpotlights; CloseSpotLight returns to Show.
             */
            object QuestionMarkMenuIconPressed: Ui

            /**
             * Input from the sensor-disc tab, matched in reduce by a nested when.
             */
            sealed interface SensorDisc : Ui {
                /**
                 * reduce deletes the id carried by this event, not the one stored in AskForDelete.
                 */
                data class DeleteConfirmed(val sensorDiscId: SensorDiscId) : SensorDisc

                object DeleteAborted : SensorDisc

                /**
                 * Opens AskForDelete; no request is sent until DeleteConfirmed arrives.
                 */
                data class DeleteClicked(val sensorDiscId: SensorDiscId) : SensorDisc

                object SwipeRefresh : SensorDisc

                /**
                 * Navigates to the disc screen, but only once area is loaded.
                 */
                data class ItemClicked(val item: CmSensorDiscSummaryItem) : SensorDisc

                object Create : SensorDisc
            
            }

            /**
             * Stored as Data.pageIndex with no range check; for example, index 2 becomes pageIndex
             * 2 and the state returns to Show.
             */
            data class SetCurrentTabIndex(val index: Int) : Ui

            /**
             * Switches the map into marker-placing mode with an empty Firestop marker.
             */
            object SetMarkerClicked : Ui

            object SensorListSwipeRefresh : Ui

            /**
             * Navigates to the gateway screen once area is loaded; the summary item supplies only
             * the gateway id.
             */
            data class OpenSensorGatewaySummaryItem(val sensorGatewaySummary: CmSensorGatewaySummaryItem) : Ui

            /**
             * Pushes the provisioning screen, which starts from an empty Show state; the summary
             * item is kept in the state but not passed on.
             */
            data class OpenProvisioningInProcess(val sensorGatewaySummary: CmSensorGatewaySummaryItem) : Ui

            /**
             * Opens the gateway tab's confirmation dialog; a Confirmed answer leads to
             * DecommissionSensorGateway with this id.
             */
            data class RequestSensorGatewayDecommission(val gatewayId: GatewayId) : Ui

            /**
             * Both items are needed, because the anchor screen's Data takes the gateway id from
             * one and the anchor id from the other.
             */
            data class OpenSensorAnchor(
                val sensorGatewaySummary: CmSensorGatewaySummaryItem,
                val sensorAnchorSummary: CmSensorAnchorSummary
            ) : Ui

            /**
             * Pushes the same editor screen as OpenProtocol, but in its LoadSignatures state
             * instead of Load.
             */
            data class OpenSignatures(val protocol: CdAssemblyProtocolSummaryItem) : Ui

            /**
             * reduce ignores result and moves to Load, so any return from a pushed screen reloads
             * all area data.
             */
            data class ReturnedFromBackStack(val result: HashMap<String, Any>) : Ui
        }
    
    
    }

    /**
     * Builds the flow of events for one Request. No branch is chosen here: areaViewModelEffects
     * receives every dependency, and the activity and cache directory are passed as lambdas rather
     * than as values.
     */
    fun effects(
        request: Request,
        firebaseFischerConfig: FirebaseFischerConfig,
        areasRepository: CmAreasRepository,
        plansRepository: CmcdPlansRepository,
        assemblyProtocolRepository: CmAssemblyProtocolRepository,
        sensorDiscRepository: SensorDiscRepository,
        sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
        activityProvider: () -> Activity,
        cacheDirProvider: () -> File,
    ): InfallibleFlow<Event> = infallibleFlow(recover = Error.Companion::factory) {
        // The trailing this is the infallibleFlow builder scope itself, passed as the last
        // argument.
        areaViewModelEffects(request, assemblyProtocolRepository, sensorGatewayAnchorRepository, sensorDiscRepository, plansRepository, cacheDirProvider, activityProvider, areasRepository, firebaseFischerConfig, this)
    }

    /**
     * Side effects that a State can ask for; requests() below yields at most one per state.
     */
    sealed interface Request : Equatable {
        // Equality and hash code depend only on the class.
        object ClearCache : Request, Equatable by ClassEquatable(ClearCache::class)
    

        /**
         * Sent from the FinalizeProtocol state, after FinalizeProtocolClicked.
         */
        data class CloseProtocol(
            val areaId: AreaId,
            val protocolId: ProtocolId,
        ) : Request

        /**
         * Sent from the DecommissionSensorGateway state; its result event
         * SensorGatewayDecommissioned leads to ReloadSensors.
         */
        data class DecommissionSensorGateway(val gatewayId: GatewayId) : Request

        /**
         * Sent from DeleteProtocolState, which is reached only through a confirmed dialog.
         */
        data class DeleteProtocol(val protocolId: ProtocolId) : Request

        /**
         * Sent from the DeleteSensorDisc state after DeleteConfirmed.
         */
        data class DeleteSensorDisc(val sensorDiscId: SensorDiscId) : Request

        /**
         * Sent from Load, which reduce enters after ReturnedFromBackStack.
         */
        data class LoadCompleteData(
            val siteId: SiteId,
            val areaId: AreaId,
        ) : Request

        /**
         * Sent from ReloadSensors, after SensorListSwipeRefresh or a decommissioned gateway.
         */
        data class LoadGatewaySensors(
            val siteId: SiteId,
            val areaId: AreaId,
        ) : Request

        /**
         * Sent from ReloadProtocols after ProtocolListSwipeRefresh.
         */
        data class LoadProtocols(
            val siteId: SiteId,
            val areaId: AreaId,
        ) : Request

        /**
         * Unlike the other load requests it needs no siteId; it is sent from ReloadWashers.
         */
        data class LoadSensorDiscs(
            val areaId: AreaId,
        ) : Request

        /**
         * Sent from the OpenProtocolPdf state; ProtocolPdfOpened then returns to Show.
         */
        data class OpenProtocolPdf(val protocolId: ProtocolId) : Request

        /**
         * Carries the whole summary item rather than just its id; it is sent from
         * EditClosedProtocol.
         */
        data class ReopenProtocol(
            val areaId: AreaId,
            val protocolSummaryItem: CdAssemblyProtocolSummaryItem,
        ) : Request
    
    }

    /**
     * Each state is a parcelable value whose behaviour is limited to reduce, requests and
     * navigationAction; as data classes, states with equal fields compare equal.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Reading it on GoToRoot or UpdateRequired throws UnsupportedOperationException, so any
         * reduce branch that reads data fails in those two states.
         */
        val data: Data

        /**
         * Wraps the interrupted state; while in it, requests() sends
         * FischerConnectRequest.AcceptProcessingAgreement.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {

            /**
             * Delegates to the wrapped state, so nested wrappers still yield the innermost Data.
             */
            override val data: Data get() = previousState.data

        }

    

        /**
         * Waits for SensorDisc.DeleteConfirmed or DeleteAborted and issues neither request nor
         * navigation itself.
         */
        @Parcelize
        data class AskForDelete(
            override val data: Data,
            val sensorDiscId: SensorDiscId
        ) : State

        /**
         * Entered from BackPressed. Its only effect is Request.ClearCache, and CashCleared then
         * moves to Close.
         */
        @Parcelize
        data class ClearCache(override val data: Data) : State

        @Parcelize
        data class CreateProtocol(
            override val data: Data,
            val createProtocol: de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CreateProtocol
        ) : State

        /**
         * Its navigationAction is GoBack, which ends the screen.
         */
        @Parcelize
        data class Close(override val data: Data) : State

        /**
         * Snapshot that every state carries. pageIndex selects the tab, areaMapState holds the
         * plan and its markers, and each child state holds one tab's summary and its dialog
         * visibility. reduce replaces it through copy and never mutates it.
         */
        @Parcelize
        data class Data(
            val areaId: AreaId,
            val siteId: SiteId,
            val area: CmArea? = null,
            val pageIndex: Int = 0,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val assemblyProtocolState: ChildState.AssemblyProtocolState,
            val sensorGatewayState: ChildState.SensorGatewayState,
            val sensorDiscState: ChildState.WasherState,
            val areaViewBottomSheetLayouts: AreaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None,
            val protocolNavigationMenu: CdProtocolNavigationMenu? = null
        ) : Parcelable {
            companion object {
                /**
                 * Uses undefined ids and empty child states; any request built while it is in use
                 * carries those undefined ids.
                 */
                val MOCK = Data(
                    areaId = AreaId.undefined,
                    siteId = SiteId.undefined,
                    area = null,
                    areaMapState = AreaMapState.NoPlan,
                    assemblyProtocolState = ChildState.AssemblyProtocolState(null),
                    sensorGatewayState = ChildState.SensorGatewayState(null),
                    sensorDiscState = ChildState.WasherState(null),
                    areaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None,
                    protocolNavigationMenu = null
                )
            
            }
        

            /**
             * Per-tab state. AlertDialogEvent uses the subtype only to choose which tab's
             * confirmationAlertDialogState to reset to Hidden.
             */
            sealed class ChildState : Parcelable {
                /**
                 * Base default only; each subclass below overrides it as a constructor property,
                 * so copy can change it.
                 */
                open val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden

                /**
                 * Protocol tab: the loaded summary plus the dialog flag set by
                 * DeleteProtocolClicked.
                 */
                @Parcelize
                data class AssemblyProtocolState(
                    val protocolSummary: CdAssemblyProtocolSummary?,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                ) : ChildState()

                /**
                 * Gateway tab: the summary plus the dialog flag set by
                 * RequestSensorGatewayDecommission.
                 */
                @Parcelize
                data class SensorGatewayState(
                    val sensorGatewaySummary: CmSensorGatewaySummary?,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                ) : ChildState()

                /**
                 * Sensor-disc tab, stored in Data under the name sensorDiscState.
                 */
                @Parcelize
                data class WasherState(
                    val sensorDiscSummary: CmSensorDiscSummary?,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                ) : ChildState()
            }
        
        
        }
    
    
    

        /**
         * Shown with the gateway dialog visible; a Confirmed AlertDialogEvent turns it into
         * DecommissionSensorGateway with the same gatewayId.
         */
        @Parcelize
        data class DecommissionSensorGatewayConfirmation(
            override val data: Data,
            val gatewayId: GatewayId
        ) : State

        /**
         * Sends Request.DecommissionSensorGateway; it is reached either through the confirmation
         * or directly through Ui.DecommissionSensorGateway.
         */
        @Parcelize
        data class DecommissionSensorGateway(
            override val data: Data,
            val gatewayId: GatewayId
        ) : State
    

        /**
         * Sends LoadCompleteData for the current site and area; CompleteDataLoaded then moves to
         * Show.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * Idle state with no request and no navigation; most events return here.
         */
        @Parcelize
        data class Show(override val data: Data) : State

        /**
         * Entered on CanRequestError.RequestError; it keeps the previous data and wraps the
         * exception for display.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        /**
         * Reloads only the protocol summary; ProtocolsLoaded replaces it without rebuilding the
         * map markers.
         */
        @Parcelize
        data class ReloadProtocols(override val data: Data) : State

        /**
         * Reloads only the gateway summary; SensorsLoaded then rebuilds every marker.
         */
        @Parcelize
        data class ReloadSensors(override val data: Data) : State

        /**
         * Holds the item until the dialog answers; only Confirmed moves on, to DeleteProtocolState
         * with the item's id.
         */
        @Parcelize
        data class DeleteProtocolConfirmation(
            override val data: Data,
            val item: CdAssemblyProtocolSummaryItem,
        ) : Parcelable, State

        /**
         * Sends DeleteProtocol; ProtocolDeleted then removes the item locally.
         */
        @Parcelize
        data class DeleteProtocolState(
            override val data: Data,
            val protocolId: ProtocolId,
        ) : Parcelable, State

        /**
         * Sends CloseProtocol with the current areaId and this protocolId.
         */
        @Parcelize
        data class FinalizeProtocol(
            override val data: Data,
            val protocolId: ProtocolId,
        ) : State

        /**
         * Sends DeleteSensorDisc; SensorDiscDeleted then reloads the disc list.
         */
        @Parcelize
        data class DeleteSensorDisc(
            override val data: Data,
            val sensorDiscId: SensorDiscId,
        ) : Parcelable, State

        /**
         * While in this state, BackPressed returns to Show instead of starting ClearCache.
         */
        @Parcelize
        data class OpenProtocolPdf(
            override val data: Data,
            val protocolId: ProtocolId,
        ) : State

        /**
         * Pushes the editor in Load with the protocol id; the protocol can be edited only if it is
         * not closed.
         */
        @Parcelize
        data class EditProtocol(
            override val data: Data,
            val protocol: CdAssemblyProtocolSummaryItem,
        ) : Parcelable, State
    

        /**
         * Pushes the editor in LoadSignatures, with the same Data as EditProtocol.
         */
        @Parcelize
        data class EditSignatures(
            override val data: Data,
            val protocol: CdAssemblyProtocolSummaryItem,
        ) : State

        /**
         * Sends ReopenProtocol, then waits for ProtocolOpened to move on to EditProtocol.
         */
        @Parcelize
        data class EditClosedProtocol(
            override val data: Data,
            val protocolSummaryItem: CdAssemblyProtocolSummaryItem,
        ) : Parcelable, State

        /**
         * Parcelled by hand: Data is written first, then the raw plan bytes, and createFromParcel
         * reads them in that order.
         */
        data class UploadAreaPlan(override val data: Data, val byteArray: ByteArray) : State {
            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR = object : Parcelable.Creator<UploadAreaPlan> {
                    override fun createFromParcel(parcel: Parcel): UploadAreaPlan {
                        // parcelableCreator from kotlinx.parcelize reads Data back in the layout
                        // its generated writeToParcel produced.
                        val data = parcelableCreator<Data>().createFromParcel(parcel)
                        val byteArray = parcel.createByteArray()
                        return UploadAreaPlan(data, byteArray)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<UploadAreaPlan>(size)
                }
            }

            /**
             * Must stay in step with createFromParcel: Data first, then the byte array.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                parcel.writeByteArray(byteArray)
            }

            /**
             * Zero means the parcel holds no file descriptors.
             */
            override fun describeContents() = 0
        }

    

        /**
         * Sends the bottom-sheet DeleteAreaPlan request for this area; AreaPlanDeleted then resets
         * the map to NoPlan.
         */
        @Parcelize
        data class DeleteAreaPlan(
            override val data: Data,
        ) : State

        /**
         * Pushes the gateway creation flow with the area's planId; while area is null its
         * navigationAction is null.
         */
        @Parcelize
        data class StartIoTBoxCreationProcess(
            override val data: Data,
        ) : State

        /**
         * No request and no navigation; CloseSpotLight leaves it.
         */
        @Parcelize
        data class ShowSpotlights(
            override val data: Data,
        ) : State

        /**
         * Pushes the provisioning screen; the summary item is not passed on.
         */
        @Parcelize
        data class ProvisioningInProcess(
            override val data: Data,
            val sensorGatewaySummary: CmSensorGatewaySummaryItem,
        ) : State

        /**
         * Parcelled by hand and writes only data, since the state has no other field.
         */
        data class OpenWasherCreationProcess(
            override val data: Data,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
            }

            /**
             * A companion object named CREATOR is compiled into a static CREATOR field, which is
             * what Android looks up.
             */
            companion object CREATOR : Parcelable.Creator<OpenWasherCreationProcess> {
                override fun createFromParcel(parcel: Parcel) = OpenWasherCreationProcess(
                    data = parcelableCreator<State.Data>().createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenWasherCreationProcess>(size)
            }
        }

        /**
         * Written as data followed by the summary item; createFromParcel reads them in the same
         * order.
         */
        data class OpenWasherSummaryItem(
            override val data: Data,
            val washerSummaryItem: CmSensorDiscSummaryItem,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                washerSummaryItem.writeToParcel(dest, flags)
            }

            /**
             * Reads the summary item through parcelableCreator, while the gateway and anchor
             * states below read theirs through the item's own CREATOR.
             */
            companion object CREATOR : Parcelable.Creator<OpenWasherSummaryItem> {
                override fun createFromParcel(parcel: Parcel) = OpenWasherSummaryItem(
                    data = parcelableCreator<State.Data>().createFromParcel(parcel),
                    washerSummaryItem = parcelableCreator<CmSensorDiscSummaryItem>().createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenWasherSummaryItem>(size)
            }
        }

        /**
         * Written as data followed by the gateway item; the order must match createFromParcel.
         */
        data class OpenSensorGatewaySummaryItem(
            override val data: Data,
            val sensorGatewaySummary: CmSensorGatewaySummaryItem,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                sensorGatewaySummary.writeToParcel(dest, flags)
            }

            companion object CREATOR : Parcelable.Creator<OpenSensorGatewaySummaryItem> {
                override fun createFromParcel(parcel: Parcel) = OpenSensorGatewaySummaryItem(
                    data = parcelableCreator<State.Data>().createFromParcel(parcel),
                    sensorGatewaySummary = CmSensorGatewaySummaryItem.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenSensorGatewaySummaryItem>(size)
            }
        }

        /**
         * Written as data, then the gateway item, then the anchor summary; createFromParcel reads
         * the three in that order.
         */
        data class OpenSensorAnchor(
            override val data: Data,
            val sensorGatewaySummary: CmSensorGatewaySummaryItem,
            val sensorAnchorSummary: CmSensorAnchorSummary,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                sensorGatewaySummary.writeToParcel(dest, flags)
                sensorAnchorSummary.writeToParcel(dest, flags)
            }

            companion object CREATOR : Parcelable.Creator<OpenSensorAnchor> {
                override fun createFromParcel(parcel: Parcel) = OpenSensorAnchor(
                    data = parcelableCreator<State.Data>().createFromParcel(parcel),
                    sensorGatewaySummary = CmSensorGatewaySummaryItem.CREATOR.createFromParcel(parcel),
                    sensorAnchorSummary = CmSensorAnchorSummary.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenSensorAnchor>(size)
            }
        }

        /**
         * Sends LoadSensorDiscs with only the areaId; SensorDisc.Loaded then rebuilds the markers.
         */
        @Parcelize
        data class ReloadWashers(
            override val data: Data,
        ) : State

        /**
         * Has no Data of its own; its navigationAction is GoToRoot.
         */
        @Parcelize
        data object GoToRoot : State {
            /**
             * Throws, so reduce must not read data after reaching this state.
             */
            override val data: Data
                get() = throw UnsupportedOperationException()
        
  }

        /**
         * Parcelled by hand as a single int marker, and deserialised back to the same object
         * instance.
         */
        data object UpdateRequired : State {
            /**
             * Throws, so reduce must not read data after reaching this state.
             */
            override val data: Data
                get() = throw UnsupportedOperationException()
        

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<UpdateRequired> {
                override fun createFromParcel(parcel: Parcel): UpdateRequired {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return UpdateRequired
                }

                override fun newArray(size: Int) = arrayOfNulls<UpdateRequired>(size)
            }

            /**
             * Writes the one int that createFromParcel consumes.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                @Suppress("UNUSED_EXPRESSION")
                parcel.writeInt(1)
            }

            override fun describeContents() = 0
        
        }

        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: @RawValue State,
        ) : State {
            /**
             * Borrows the wrapped state's data, so the screen keeps what it showed before.
             */
            override val data: Data
                get() = previousState.data
        
  }

        /**
         * Parcelled by hand through writeParcelable, so the wrapped state's concrete class is
         * written along with it.
         */
        data class ProcessingAgreementDenied(
            val previousState: @RawValue State,
        ) : State {
            override val data: Data
                get() = previousState.data
        

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The matching read uses this class's class loader to resolve the wrapped state's
                // class.
                dest.writeParcelable(previousState, flags)
            }

            companion object CREATOR : Parcelable.Creator<ProcessingAgreementDenied> {
                override fun createFromParcel(parcel: Parcel) = ProcessingAgreementDenied(
                    previousState = parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<ProcessingAgreementDenied>(size)
            }
        
        }

        // Maps an incoming event to the next state.
        override fun reduce(event: Event): State {
            // While in ProcessingAgreementDenied, every event bypasses the table below and goes to
            // onProcessingAgreementDeniedState, with lambdas that build the wrapped previousState,
            // GoToRoot, or this state unchanged.
            if (this is ProcessingAgreementDenied) {
                return onProcessingAgreementDeniedState(
                    event,
                    { previousState },
                    { GoToRoot },
                    { this })
            }
            // Each branch builds a new state from a copy of data. For example, ProtocolDeleted
            // with protocol ids [A, B, C] and event id B yields Show with items [A, C], and a null
            // summary stays null. OpenMarker yields null when nothing matches, and the trailing
            // elvis then keeps this. AreaPlanPicked builds its markers from protocols only, while
            // CompleteDataLoaded and updateAreaMapState add gateways and discs.
            return when (event) {
                is FischerConnectEvent -> onFischerConnectEvent(
                    event,
                    this,
                    { InvalidatedAccessToken(it) },
                    GoToRoot,
                    { this@State as? Show ?: Show(data) })

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired
                    is CanRequestError.RequestError -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(exception = event.exception))
                }

                is Event.Ui.SetCurrentTabIndex -> Show(data.copy(pageIndex = event.index))

                is Event.Data.CompleteDataLoaded -> Show(
                    data.copy(
                        area = event.area,
                        areaMapState = event.areaPlan.asShow { event.asMarkers() },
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
                        assemblyProtocolState = data.assemblyProtocolState.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Showing),
                    ),
                    item = event.protocol,
                )

                is Event.Ui.FinalizeProtocolClicked -> FinalizeProtocol(
                    data = data,
                    protocolId = event.protocol.id,
                )

                is Event.Ui.EditClosedProtocol -> EditClosedProtocol(data, event.protocol)

                is Event.Data.ProtocolOpened -> if (this is EditClosedProtocol) {
                    // Reached only right after the reopen request, so the item from the response
                    // replaces the one that was clicked.
                    EditProtocol(data = data, protocol = event.protocolSummaryItem)
                } else Show(data)

                is Event.Ui.AlertDialogEvent -> {
                    // Resets the dialog flag of the tab named by childState before deciding on the
                    // next state, so neither answer leaves the dialog open.
                    val hiddenData = when (event.childState) {
                        is Data.ChildState.AssemblyProtocolState -> data.copy(
                            assemblyProtocolState = data.assemblyProtocolState.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden),
                        )

                        is Data.ChildState.SensorGatewayState -> data.copy(
                            sensorGatewayState = data.sensorGatewayState.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden),
                        )

                        is Data.ChildState.WasherState -> data.copy(
                            sensorDiscState = data.sensorDiscState.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden),
                        )
                    }
                    // The answer, together with the current state, picks the next step.
                    when (event.event) {
                        // Aborting always returns to Show, whatever was pending.
                        ConfirmationAlertDialogState.Event.Aborted -> Show(hiddenData)
                        // Trace: a DeleteProtocolConfirmation holding item P plus Confirmed gives
                        // DeleteProtocolState(P), which sends DeleteProtocol(P). A confirmation
                        // arriving in any other state just returns to Show.
                        ConfirmationAlertDialogState.Event.Confirmed -> when (this) {
                            is DeleteProtocolConfirmation -> DeleteProtocolState(hiddenData, item.id)
                            is DecommissionSensorGatewayConfirmation -> DecommissionSensorGateway(hiddenData, gatewayId)
                            else -> Show(hiddenData)
                        }
                    }
                }

                is Event.Ui.CreateProtocol -> CreateProtocol(data.copy(areaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None), event.createProtocol)

                is Event.Ui.OpenProtocol -> EditProtocol(data.copy(areaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None), event.protocol)

                is Event.Ui.OpenSignatures -> EditSignatures(
                    data = data.copy(areaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None),
                    protocol = event.protocol,
                )

                is Event.Ui.OpenProtocolPdf -> OpenProtocolPdf(data, event.protocolId)

                is Event.Ui.AddProtocolNavigationAction -> Show(data.copy(areaViewBottomSheetLayouts = event.areaViewBottomSheetLayout))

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
                    data = data.copy(sensorGatewayState = data.sensorGatewayState.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Showing)),
                    gatewayId = event.gatewayId,
                )

                is Event.Ui.DecommissionSensorGateway -> DecommissionSensorGateway(
                    data = data,
                    gatewayId = event.gatewayId,
                )

                is Event.Data.SensorGatewayDecommissioned -> ReloadSensors(data)

                is Event.Ui.OpenSensorGatewaySummaryItem -> OpenSensorGatewaySummaryItem(
                    data = data,
                    sensorGatewaySummary = event.sensorGatewaySummary,
                )

                is Event.Ui.OpenSensorAnchor -> OpenSensorAnchor(
                    data = data,
                    sensorGatewaySummary = event.sensorGatewaySummary,
                    sensorAnchorSummary = event.sensorAnchorSummary,
                )

                is Event.Ui.OpenProvisioningInProcess -> ProvisioningInProcess(data, event.sensorGatewaySummary)

                is CanPickAreaPlanBottomSheetEvents.AreaPlanPicked -> UploadAreaPlan(
                    data = data.copy(
                        areaMapState = event.areaPlan.asShow { data.assemblyProtocolState.protocolSummary?.items.asMarkers() },
                        areaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None,
                    ),
                    byteArray = event.byteArray,
                )

                is CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded -> Show(data)

                is CanPickAreaPlanBottomSheetEvents.OpenBottomSheet -> Show(
                    data.copy(
                        areaViewBottomSheetLayouts = data.protocolNavigationMenu?.let { AreaViewBottomSheetLayouts.ProtocolNavigationMenuSheetLayout(it) } ?: AreaViewBottomSheetLayouts.None,
                    ),
                )

                is CanPickAreaPlanBottomSheetEvents.CloseBottomSheet -> Show(data.copy(areaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None))

                is CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan -> DeleteAreaPlan(data.copy(areaViewBottomSheetLayouts = AreaViewBottomSheetLayouts.None))

                is Event.Ui.DeleteAreaPlanRequestCanceled -> Show(data)

                is Event.Ui.DeleteAreaPlanRequestConfirmed -> DeleteAreaPlan(data)

                is CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted -> Show(data.copy(areaMapState = AreaMapState.NoPlan))

                is Event.Ui.SensorDisc -> when (event) {
                    is Event.Ui.SensorDisc.Create -> OpenWasherCreationProcess(data)
                    is Event.Ui.SensorDisc.SwipeRefresh -> ReloadWashers(data)
                    is Event.Ui.SensorDisc.DeleteClicked -> AskForDelete(
                        data = data,
                        sensorDiscId = event.sensorDiscId,
                    )

                    is Event.Ui.SensorDisc.DeleteConfirmed -> DeleteSensorDisc(
                        data = data,
                        sensorDiscId = event.sensorDiscId,
                    )

                    is Event.Ui.SensorDisc.DeleteAborted -> Show(data)
                    is Event.Ui.SensorDisc.ItemClicked -> OpenWasherSummaryItem(
                        data = data,
                        washerSummaryItem = event.item,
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
    
    

        /**
         * Maps each state to at most one request and wraps it in a set, so a null branch gives an
         * empty set. UploadAreaPlan gives none while areaMapState has no plan. Example:
         * ReloadWashers with areaId X yields {LoadSensorDiscs(X)}. Because the when is exhaustive,
         * every new State needs a branch here and in navigationAction.
         */
        override fun requests(): Set<Request> = when (this) {
                is Load -> Request.LoadCompleteData(data.siteId, data.areaId)
                is ReloadProtocols -> Request.LoadProtocols(data.siteId, data.areaId)
                is ReloadSensors -> Request.LoadGatewaySensors(data.siteId, data.areaId)
                is ReloadWashers -> Request.LoadSensorDiscs(data.areaId)
                is UploadAreaPlan -> data.areaMapState.areaPlan?.let { plan ->
                    CanPickAreaPlanBottomSheetRequests.UploadAreaPlan(
                        ParcelableEither.Left(data.areaId),
                        byteArray = byteArray,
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
         * Edit screens are pushed with metric units and centigrade fixed. States whose target
         * needs area fields return null until area is loaded, so the screen stays put instead of
         * navigating.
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
                                init = (ProtocolKind.FisV to createProtocol.properties.toProduct()).toLeft(),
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
                                init = protocol.id.toRight(),
                                isProtocolEditable = !protocol.closed.value,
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
                                init = protocol.id.toRight(),
                                isProtocolEditable = !protocol.closed.value,
                            )
                        )
                    )
                )

                is StartIoTBoxCreationProcess -> data.area?.let {
                    // planId comes from the loaded area; gatewayId is null because the gateway
                    // does not exist yet.
                    NavigationAction.Push(
                        screen = FcScreen.IoTBoxCreationProcess(
                            GatewayCreationProcessViewModel.State.ShowIntroduction(
                                data = GatewayCreationProcessViewModel.State.Data(
                                    siteId = data.siteId, areaId = data.areaId, planId = it.planId, gatewayId = null
                                )
                            )
                        )
                    )
                }

                is OpenSensorGatewaySummaryItem -> data.area?.let {
                    // Passes the area name and planId from the loaded area and the gateway id from
                    // the clicked item; propertiesCopy starts as null.
                    NavigationAction.Push(
                        screen = FcScreen.IoTBox(
                            SensorGatewayViewModel.State.Load(
                                data = SensorGatewayViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    areaName = it.name,
                                    gatewayId = sensorGatewaySummary.gatewayId,
                                    planId = it.planId,
                                    propertiesCopy = null
                                )
                            )
                        )
                    )
                }

                is OpenSensorAnchor -> data.area?.let {
                    // The anchor screen gets the ids only: site, area, gateway, plan and anchor.
                    NavigationAction.Push(
                        screen = FcScreen.Anchor(
                            SensorAnchorViewModel.State.Load(
                                data = SensorAnchorViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    gatewayId = sensorGatewaySummary.gatewayId,
                                    planId = it.planId,
                                    sensorAnchorId = sensorAnchorSummary.anchorId,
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
                    // The disc screen gets the area name and planId from the loaded area and the
                    // disc id from the clicked item.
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
                    // Opens the disc creation flow in Creation mode for this area's plan.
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
         * Issues neither request nor navigation; its only behaviour is the data it carries.
         */
        @Parcelize
        data class DeleteAreaPlanRequested(override val data: Data) : Parcelable, State
    
    
    
    }

}


/**
 * Joins markers in a fixed order of gateways, then discs, then protocols; a null summary adds no
 * markers through the nullable-list asMarkers.
 */
internal fun AreaViewModel.Event.Data.CompleteDataLoaded.asMarkers(): List<AreaPlanMarker> =
    sensorGatewaySummary?.items.asMarkers() +
            sensorDiscSummary?.items.asMarkers() +
            protocolSummary?.items.asMarkers()

/**
 * Rebuilds the map with gateway, disc and protocol markers, in the same order as
 * CompleteDataLoaded.asMarkers.
 */
internal fun AreaViewModel.State.Data.updateAreaMapState(): AreaViewModel.State.Data {
    // Runs asShow with the current areaMapState as receiver and passes it the marker list rebuilt
    // from all three child states.
    return with(areaMapState) {
        // The result is a copy of this Data in which only areaMapState changes.
        copy(
            areaMapState = asShow(
                sensorGatewayState.sensorGatewaySummary?.items.asMarkers() +
                        sensorDiscState.sensorDiscSummary?.items.asMarkers() +
                        assemblyProtocolState.protocolSummary?.items.asMarkers()
            )
        )
    }
}

/**
 * Builds a product from document properties only when all three required keys are present; for
 * example, a list holding just articleNumber and productName yields null.
 */
internal fun List<DocumentProperty>.toProduct(): CdAssembledProduct? {
    // Keys by property id; if an id occurs twice, associate keeps the later value.
    val map = this.associate { it.id.value to it.value.value }
    val articleNumber = map["articleNumber"]
    val articleName = map["productName"]
    val articleUrl = map["articleUrl"]
    // All three values must be present; a missing key returns null rather than a partly filled
    // product.
    return if (articleNumber != null && articleName != null && articleUrl != null) {
        // fischer is set to true for every product built here.
        CdAssembledProduct(
            name = Name(articleName),
            articleNumber = ArticleNumber(articleNumber),
            fischer = true,
            productPictureUrl = PictureUrl(articleUrl),
        )
    } else null
}
