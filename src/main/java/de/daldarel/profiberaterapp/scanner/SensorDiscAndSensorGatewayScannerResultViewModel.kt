/*
 * Drives the screen shown after a scan, where the user picks or creates a building (site) and a
 * floor (area) before a creation or detail screen is pushed. The nested State sealed class is a
 * feedback-system state machine: reduce folds each Event into a new State, requests() names the
 * Request a state needs, and effects turns one Request into a flow of Events. Every state carries
 * one shared Data value that is copied forward with changed fields, so site, area, plan and scan
 * result survive each transition. navigationAction turns some states into screen pushes, back or
 * root navigation, and the rest stay on this screen.
 */
package de.daldarel.profiberaterapp.scanner

import android.os.Parcelable

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProvisionPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.default
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.util.toLeft
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

object SensorDiscAndSensorGatewayScannerResultViewModel {

    /**
     * Runs one Request by emitting the single Event that loadEffect returns for it, passing the
     * repositories through unchanged. An Exception thrown on the way is caught by infallibleFlow's
     * onError and becomes Event.Data.RequestError, which reduce maps to ShowRequestError from any
     * state, so a failing request reaches the state machine as an event.
     */
    fun effects(
        request: Request,
        cmSitesRepository: CmSitesRepository,
        cmAreasRepository: CmAreasRepository,
        cmcdAreasRepository: CmcdAreasRepository,
        plansRepository: CmcdPlansRepository,
    ) = infallibleFlow<Event>(onError = { exception: Exception -> Event.Data.RequestError(exception) }) {
        emit(loadEffect(request, cmSitesRepository, cmAreasRepository, cmcdAreasRepository, plansRepository))
    }

    /**
     * Each subclass is one step of the flow. HasBuildingLoaded, HasFloorsLoaded and HasArea expose
     * slices of data for the states that implement them. Because states are Parcelable, the whole
     * state, including data, can be saved and restored.
     */
    sealed class State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every state, GoBack included, must supply data, so reduce can copy it into the next
         * state without a null check.
         */
        abstract val data: Data

        /**
         * Holds the choices made so far. siteId and areaId start as undefined and planId as null
         * until a building or floor is picked, and buildings and areas hold the last lists that
         * were loaded. gatewayId and resultWrapper describe the scanned item and decide which
         * creation screen FloorSelected pushes.
         */
        @Parcelize
        data class Data(
            val gatewayId: GatewayId,
            val resultWrapper: ResultWrapper,
            val siteId: SiteId = SiteId.undefined,
            val siteName: Name,
            val areaId: AreaId = AreaId.undefined,
            val areaName: Name,
            val planId: PlanId? = null,
            val buildings: List<CmSiteSummariesItem> = emptyList(),
            val siteRole: CmcdSiteRole = CmcdSiteRole.FALLBACK,
            val areas: List<CmAreaListItem> = emptyList(),
        ) : Parcelable {
            companion object {
                /**
                 * Minimal value with an undefined gateway and an unprovisioned identification with
                 * no heartbeat intervals. GoBack carries it, so a GoToRoot reached from GoBack
                 * through OnDismissed holds this data instead of the user's choices.
                 */
                val MOCK = Data(
                    gatewayId = GatewayId.undefined,
                    resultWrapper = ResultWrapper.SensorGatewayIdentificationWrapper(
                        sensorGatewayIdentification = CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway(heartbeatIntervals = emptyList())
                    ),
                    siteName = Name("siteName"),
                    areaName = Name("areaName"),
                )
            }

            /**
             * Tells which kind of scan led here. navigationAction of FloorSelected branches on it
             * in an exhaustive when, so a new subtype will not compile until it gets a branch
             * there.
             */
            sealed interface ResultWrapper : Parcelable {
                @Parcelize
                data class SensorGatewayIdentificationWrapper(
                    val sensorGatewayIdentification: CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway
                ) : ResultWrapper

                /**
                 * Leads FloorSelected to the sensor-disc creation screen in Creation mode.
                 */
                @Parcelize
                data class IdentifiedSensorDiscWrapper(
                    val sensorDiscId: SensorDiscId
                ) : ResultWrapper
            }
        }

        /**
         * The only state that issues Request.LoadBuildings, and the fallback target of most event
         * and state pairs that reduce does not expect.
         */
        @Parcelize
        data class LoadBuildings(override val data: Data) : State()

        @Parcelize
        data class BuildingsLoaded(override val data: Data) : State(), HasBuildingLoaded {
            /**
             * Derived from data at construction, so it is left out of the parcel and rebuilt from
             * the restored data instead of being stored twice.
             */
            @IgnoredOnParcel
            override val buildings: List<CmSiteSummariesItem> = data.buildings
        }

        @Parcelize
        data class LoadFloors(override val data: Data) : State(), HasFloorsLoaded {
            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        @Parcelize
        data class FloorsLoaded(override val data: Data) : State(), HasFloorsLoaded {
            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        /**
         * areaPlan is only set when CreatedFloorLoaded arrives after a new floor was made. A floor
         * picked from the list leaves it null, and the pushed creation screen then gets
         * AreaMapState.Show with a null plan.
         */
        @Parcelize
        data class FloorSelected(override val data: Data, val areaPlan: AreaPlan? = null) : State(), HasFloorsLoaded {
            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        /**
         * reduce accepts Event.Data.LoadFloors and both buildings-loaded events in this state,
         * moving to LoadFloors with the given site or to BuildingsLoaded with the new list. A
         * repeated Ui.CreateBuilding keeps the same instance.
         */
        @Parcelize
        data class CreateBuilding(override val data: Data) : State(), HasBuildingLoaded {
            @IgnoredOnParcel
            override val buildings: List<CmSiteSummariesItem> = data.buildings
        }

        /**
         * The dialog flag is the only thing OpenCreateAreaDialog and DismissDialog change. Both
         * events build this state from any current state and keep data.
         */
        @Parcelize
        data class CreateFloor(override val data: Data, val showCreateFloorDialog: Boolean = false) : State(), HasFloorsLoaded {
            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        /**
         * Requests the area stored in data.areaId, which Event.Data.LoadCreatedFloor sets on the
         * way into this state.
         */
        @Parcelize
        data class LoadCreatedFloor(override val data: Data) : State(), HasFloorsLoaded {
            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        /**
         * Keeps the payload until requests() sends it together with the current data.siteId.
         */
        @Parcelize
        data class CreateArea(override val data: Data, val payload: CmcdAreaPayload) : State(), HasFloorsLoaded {
            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        /**
         * The HasArea values copy data.areaId and data.areaName, so what navigationAction passes
         * on matches the shared data.
         */
        @Parcelize
        data class ShowSensorGateway(override val data: Data, val sensorGateway: CmSensorGateway) : State(), HasArea, HasFloorsLoaded {
            @IgnoredOnParcel
            override val areaId: AreaId = data.areaId

            @IgnoredOnParcel
            override val areaName: Name = data.areaName

            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        @Parcelize
        data class ShowWasher(override val data: Data, val washer: CmSensorDisc) : State(), HasArea, HasFloorsLoaded {
            @IgnoredOnParcel
            override val areaId: AreaId = data.areaId

            @IgnoredOnParcel
            override val areaName: Name = data.areaName

            @IgnoredOnParcel
            override val areas: List<CmAreaListItem> = data.areas
        }

        /**
         * Built from any state on Event.Data.RequestError. The exception message becomes the error
         * text, or an empty string when the exception has none. Back or dismiss leaves through
         * GoBack.
         */
        @Parcelize
        data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent) : State()

        /**
         * Equality comes from ClassEquatable, so every GoBack compares equal to every other
         * GoBack.
         */
        @Parcelize
        object GoBack : State(), Equatable by ClassEquatable(GoBack::class) {
            // Placeholder data, this state only triggers navigation
            @IgnoredOnParcel
            override val data: Data = Data.MOCK
        }

        /**
         * Dismissing GoToRoot yields another GoToRoot with the same data, so nothing in reduce's
         * dismiss handling leads out of it.
         */
        @Parcelize
        data class GoToRoot(override val data: Data) : State()

        /**
         * Returns the next State for event without side effects, copying data with any fields the
         * event carries. Most pairs that are not listed fall back to LoadBuildings with the
         * current data, restarting at the building list. Trace: in LoadBuildings,
         * BuildingsLoaded(list) gives BuildingsLoaded with buildings = list. BuildingSelected(s)
         * then gives LoadFloors with siteId = s, and FloorsLoaded(areas) gives FloorsLoaded with
         * those areas. Ui.FloorSelected(area) then gives FloorSelected with the area's id, name
         * and planId.
         */
        override fun reduce(event: Event): State {
            DebugLog.d("SensorDiscAndSensorGatewayScannerResultViewModel", "### ${this::class.java.simpleName}/${event::class.java.simpleName}")

            /**
             * On back, an error state, LoadBuildings or BuildingsLoaded leave with GoBack,
             * FloorSelected returns to LoadFloors, and any other state restarts at LoadBuildings.
             * Dismiss is matched on every State subclass, so a new subclass must be added there.
             * Ui.FloorSelected is accepted only in FloorsLoaded and otherwise leaves with GoBack.
             * OpenCreateAreaDialog, DismissDialog, Ui.CreateArea and Ui.LoadBuildings ignore the
             * current state. BuildingsLoadedForWasher is reduced exactly like BuildingsLoaded.
             */
            return when (event) {
                is Event.Data.RequestError -> ShowRequestError(data = data, requestError = RequestErrorContent.SimpleRequestError(
                    title = RequestErrorTitle("Request error"),
                    message = RequestErrorMessage(event.exception.message ?: ""),
                ))
                is Event.Ui.OnBackPressed -> when (this) {
                    is ShowRequestError -> GoBack
                    is LoadBuildings -> GoBack
                    is BuildingsLoaded -> GoBack
                    is FloorSelected -> LoadFloors(data = data)
                    else -> LoadBuildings(data = data)
                }
                is Event.Ui.OnDismissed -> when (this) {
                    is LoadBuildings -> GoBack
                    is BuildingsLoaded -> GoBack
                    is LoadFloors -> LoadBuildings(data = data)
                    is FloorsLoaded -> LoadBuildings(data = data)
                    is FloorSelected -> FloorsLoaded(data = data)
                    is CreateBuilding -> LoadBuildings(data = data)
                    is CreateFloor -> LoadBuildings(data = data)
                    is LoadCreatedFloor -> LoadBuildings(data = data)
                    is CreateArea -> LoadBuildings(data = data)
                    is ShowSensorGateway -> GoBack
                    is ShowWasher -> GoBack
                    is ShowRequestError -> GoBack
                    is GoBack -> GoToRoot(data = data)
                    is GoToRoot -> GoToRoot(data = data)
                }
                is Event.Ui.LoadBuildings -> LoadBuildings(
                    data = data.copy(
                        gatewayId = event.gatewayId,
                        resultWrapper = Data.ResultWrapper.SensorGatewayIdentificationWrapper(
                            event.sensorGatewayIdentification
                        )
                    )
                )
                is Event.Data.BuildingsLoaded -> when (this) {
                    is LoadBuildings -> BuildingsLoaded(data = data.copy(buildings = event.buildings))
                    is CreateBuilding -> BuildingsLoaded(data = data.copy(buildings = event.buildings))
                    is FloorsLoaded -> LoadBuildings(data = data)
                    else -> LoadBuildings(data = data)
                }
                is Event.Data.BuildingsLoadedForWasher -> when (this) {
                    is LoadBuildings -> BuildingsLoaded(data = data.copy(buildings = event.buildings))
                    is CreateBuilding -> BuildingsLoaded(data = data.copy(buildings = event.buildings))
                    is FloorsLoaded -> LoadBuildings(data = data)
                    else -> LoadBuildings(data = data)
                }
                is Event.Ui.BuildingSelected -> when (this) {
                    is BuildingsLoaded -> LoadFloors(data = data.copy(siteId = event.siteId))
                    is CreateFloor -> LoadFloors(data = data.copy(siteId = event.siteId))
                    is FloorSelected -> LoadFloors(data = data.copy(siteId = event.siteId))
                    else -> LoadBuildings(data = data)
                }
                is Event.Ui.CreateBuilding -> when (this) {
                    is BuildingsLoaded -> CreateBuilding(data = data)
                    is CreateBuilding -> this
                    else -> LoadBuildings(data = data)
                }
                is Event.Data.LoadFloors -> when (this) {
                    is CreateBuilding -> LoadFloors(data = data.copy(siteId = event.siteId))
                    else -> LoadBuildings(data = data)
                }
                is Event.Data.FloorsLoaded -> when (this) {
                    is LoadFloors -> FloorsLoaded(data = data.copy(areas = event.cmAreaList.areas))
                    is FloorsLoaded -> FloorsLoaded(data = data.copy(areas = event.cmAreaList.areas))
                    else -> LoadBuildings(data = data)
                }
                is Event.Ui.FloorSelected -> when (this) {
                    is FloorsLoaded -> FloorSelected(
                        data = data.copy(
                            areaId = event.area.id,
                            areaName = event.area.name,
                            planId = event.area.planId,
                        )
                    )
                    else -> GoBack
                }
                is Event.Ui.OpenCreateAreaDialog -> CreateFloor(data = data, showCreateFloorDialog = true)
                is Event.Ui.DismissDialog -> CreateFloor(data = data, showCreateFloorDialog = false)
                is Event.Ui.CreateArea -> CreateArea(data = data, payload = event.payload)
                is Event.Data.LoadCreatedFloor -> when (this) {
                    is FloorsLoaded -> LoadCreatedFloor(data = data.copy(areaId = event.areaId))
                    is CreateFloor -> LoadCreatedFloor(data = data.copy(areaId = event.areaId))
                    else -> LoadBuildings(data = data)
                }
                is Event.Data.CreatedFloorLoaded -> when (this) {
                    is CreateArea, is LoadCreatedFloor -> FloorSelected(
                        data = data.copy(
                            areaId = event.area.id,
                            areaName = event.area.name,
                            planId = event.area.planId,
                        ),
                        areaPlan = event.areaPlan,
                    )
                    else -> LoadBuildings(data = data)
                }
                is Event.Data.OpenSensorGateway -> when (this) {
                    is FloorSelected -> ShowSensorGateway(
                        data = data,
                        sensorGateway = event.sensorGateway
                    )
                    else -> LoadBuildings(data = data)
                }
                is Event.Data.OpenSensorDisc -> when (this) {
                    is FloorSelected -> ShowWasher(
                        data = data,
                        washer = event.washer,
                    )
                    else -> LoadBuildings(data = data)
                }
            }
        }

        /**
         * Only LoadBuildings, LoadFloors, LoadCreatedFloor and CreateArea ask for work. Each
         * passes ids from data, which are still undefined if no site or area has been set yet.
         * Every other state returns an empty set, and naming each subclass keeps the when
         * exhaustive, so a new state must decide here.
         */
        override fun requests(): Set<Request> = when (this) {
            is LoadBuildings -> setOf(Request.LoadBuildings)
            is LoadFloors -> setOf(Request.LoadFloors(siteId = data.siteId))
            is LoadCreatedFloor -> setOf(Request.LoadCreatedFloor(areaId = data.areaId))
            is CreateArea -> setOf(Request.CreateArea(siteId = data.siteId, payload = payload))

            is BuildingsLoaded,
            is CreateBuilding,
            is CreateFloor,
            is FloorSelected,
            is FloorsLoaded,
            GoBack,
            is GoToRoot,
            is ShowRequestError,
            is ShowSensorGateway,
            is ShowWasher,
                -> emptySet()
        }

        /**
         * Computed again on each read from the current state. The loading, list and error states
         * and CreateFloor return null and stay on this screen, while GoBack and GoToRoot map
         * straight to navigation. ShowSensorGateway passes only the gateway id and leaves
         * sensorGateway null, ShowWasher passes the whole disc, and both push with the
         * PUSH_POP_CURRENT animation action.
         */
        override val navigationAction: NavigationAction? get() = when (this) {
            is CreateBuilding -> {
                val editSiteState = CmEditSiteViewModel.State.Load(data = CmEditSiteViewModel.State.Data(null, startForResult = true))
                NavigationAction.Push(Screens.CmEditSite(editSiteState))
            }
            is CreateFloor -> null
            is FloorSelected -> when (val resultWrapper = data.resultWrapper) {
                is Data.ResultWrapper.IdentifiedSensorDiscWrapper -> {
                    // Sensor-disc path: the creation screen gets the picked site, area and plan in
                    // Creation mode, and a map state showing this state's areaPlan with no
                    // markers.
                    NavigationAction.Push(
                        FcScreen.SensorDiscCreationProcess(
                            state = SensorDiscCreationProcessViewModel.State.Load(
                                data = SensorDiscCreationProcessViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    planId = data.planId,
                                    mode = SensorDiscCreationProcessViewModel.State.Data.Mode.Creation,
                                    areaMapState = AreaMapState.Show(areaPlan = areaPlan, markers = emptyList()),
                                ),
                            )
                        )
                    )
                }
                is Data.ResultWrapper.SensorGatewayIdentificationWrapper -> {
                    // Gateway path: the scanned unprovisioned identification is passed twice, once
                    // wrapped by toLeft as sensorGateway and once as
                    // unprovisionedSensorGatewayIdentification, and data.gatewayId is used three
                    // times. The provision payload starts with the interval that default() picks
                    // from the identification's heartbeat intervals, and its remaining three
                    // positional arguments are null.
                    NavigationAction.Push(
                        FcScreen.IoTBoxCreationProcess(
                            state = GatewayCreationProcessViewModel.State.LoadAreaPlanWithUnprovisionedSensorGatewayIdentified(
                                data = GatewayCreationProcessViewModel.State.Data(
                                    siteId = data.siteId,
                                    areaId = data.areaId,
                                    planId = data.planId,
                                    areaMapState = AreaMapState.Show(areaPlan = areaPlan, markers = emptyList()),
                                    gatewayId = data.gatewayId,
                                    sensorGateway = resultWrapper.sensorGatewayIdentification.toLeft(),
                                    sensorGatewayProvisionPayload = CmSensorGatewayProvisionPayload(
                                        gatewayId = data.gatewayId,
                                        heartbeatInterval = resultWrapper.sensorGatewayIdentification.heartbeatIntervals.default().interval,
                                        null,
                                        null,
                                        null,
                                    ),
                                ),
                                gatewayId = data.gatewayId,
                                unprovisionedSensorGatewayIdentification = resultWrapper.sensorGatewayIdentification,
                            )
                        )
                    )
                }
            }
            is BuildingsLoaded,
            is LoadBuildings,
            is CreateArea,
            is FloorsLoaded,
            is LoadCreatedFloor,
            is LoadFloors,
            is ShowRequestError -> null
            is GoBack -> NavigationAction.GoBack
            is GoToRoot -> NavigationAction.GoToRoot
            is ShowSensorGateway -> NavigationAction.Push(
                FcScreen.IoTBox(
                    state = SensorGatewayViewModel.State.Load(
                        data = SensorGatewayViewModel.State.Data(
                            siteId = data.siteId,
                            areaId = data.areaId,
                            areaName = areaName,
                            gatewayId = sensorGateway.gatewayId,
                            planId = data.planId,
                            sensorGateway = null,
                            propertiesCopy = null,
                        ),
                    )
                ),
                animationAction = FragmentNavigationController.NavigationAnimationAction.PUSH_POP_CURRENT,
            )
            is ShowWasher -> {
                // Sensor-disc detail: the disc object is passed along with a new SensorDiscId
                // built from its id value. areaName comes from HasArea, which equals
                // data.areaName.
                NavigationAction.Push(
                    FcScreen.SensorDisc(
                        state = SensorDiscViewModel.State.Load(
                            data = SensorDiscViewModel.State.Data(
                                siteId = data.siteId,
                                areaId = data.areaId,
                                planId = data.planId,
                                sensorDiscId = SensorDiscId(washer.sensorDiscId.value),
                                sensorDisc = washer,
                                areaName = areaName,
                            ),
                        )
                    ),
                    animationAction = FragmentNavigationController.NavigationAnimationAction.PUSH_POP_CURRENT,
                )
            }
        }

        /**
         * Lets a caller read the building list from any implementing state through one type,
         * without matching on the concrete state.
         */
        interface HasBuildingLoaded {
            val buildings: List<CmSiteSummariesItem>
        }

        /**
         * Implemented by every floor-related state, including ShowSensorGateway and ShowWasher, so
         * the area list stays readable through one type while those states are shown.
         */
        interface HasFloorsLoaded {
            val areas: List<CmAreaListItem>
        }

        /**
         * Gives the area identity and name to states that show a single item, which hand them to
         * the pushed detail screen.
         */
        interface HasArea {
            val areaId: AreaId
            val areaName: Name
        }
    }

    /**
     * reduce matches event with one branch per member of Ui and Data, so each new event needs a
     * branch there.
     */
    sealed interface Event {
        sealed interface Ui : Event {
            /**
             * Handled in any state: it replaces gatewayId, wraps the identification as
             * SensorGatewayIdentificationWrapper, and restarts at LoadBuildings.
             */
            data class LoadBuildings(
                val gatewayId: GatewayId,
                val sensorGatewayIdentification: CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway,
            ) : Ui
            object OnBackPressed : Ui
            data class BuildingSelected(val siteId: SiteId) : Ui
            object CreateBuilding : Ui
            object OnDismissed : Ui
            object OpenCreateAreaDialog : Ui
            object DismissDialog : Ui
            data class FloorSelected(val area: AreaListItem) : Ui
            data class CreateArea(val payload: CmcdAreaPayload) : Ui
        }
        sealed interface Data : Event {
            data class RequestError(val exception: Exception) : Data
            data class BuildingsLoadedForWasher(val buildings: List<CmSiteSummariesItem>, val sensorDiscId: SensorDiscId) : Data
            data class BuildingsLoaded(val buildings: List<CmSiteSummariesItem>) : Data
            data class LoadFloors(val siteId: SiteId) : Data
            data class LoadCreatedFloor(val areaId: AreaId) : Data
            /**
             * areaPlan may be null, and it is stored in FloorSelected as given.
             */
            data class CreatedFloorLoaded(val area: CmArea, val areaPlan: AreaPlan?) : Data
            data class FloorsLoaded(val cmAreaList: CmAreaList) : Data
            data class OpenSensorGateway(val sensorGateway: CmSensorGateway) : Data
            data class OpenSensorDisc(val washer: CmSensorDisc) : Data
        }
    }

    /**
     * Requests are compared for equality, so data-class requests with the same ids are equal.
     * LoadBuildings is an object whose equality comes from its class.
     */
    sealed interface Request : Equatable {
        object LoadBuildings : Request, Equatable by ClassEquatable(LoadBuildings::class)
        data class LoadFloors(val siteId: SiteId) : Request
        data class LoadCreatedFloor(val areaId: AreaId) : Request
        data class CreateArea(val siteId: SiteId, val payload: CmcdAreaPayload) : Request
    }
}
