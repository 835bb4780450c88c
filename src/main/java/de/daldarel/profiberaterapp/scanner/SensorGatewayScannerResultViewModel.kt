/*
 * Guides the user from an identified device to a chosen site and area, then hands off to a
 * creation or detail screen. Each immutable State answers three questions: reduce maps an Event to
 * the next State, effects lists the loads that State requests, and feedback gives the navigation
 * to take in it. Every choice accumulates in one Data value that each transition copies forward,
 * so later steps keep earlier selections. The list fields of the states are marked IgnoredOnParcel
 * and are recomputed from Data.
 */
package de.daldarel.profiberaterapp.scanner

import android.os.Parcelable
import de.daldarel.nfc.Uid
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.FcConstructionSiteAreaSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGateway
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewayIdentification
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.Washer
import de.daldarel.profiberaterapp.fischer_connect.data.model.Destination
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.navigation.Navigation
import de.pelnora.common.util.ClassBasedEquality
import de.pelnora.common.util.EqualityContract
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

object SensorGatewayScannerResultViewModel {
    @Parcelize
    sealed class State : FeedbackReducer<State, Event, Effect>, EqualityContract, Parcelable {
        abstract val data: Data

        /**
         * Only hand-off states yield feedback. CreateBuilding and CreateFloor open the site and
         * area editors in create mode, and FloorSelected opens a creation screen.
         * ShowSensorGateway and ShowWasher open detail screens in PUSH_POP_CURRENT mode, and
         * GoBack goes back. Every other state returns null.
         */
        override fun feedback(): Feedback? {
            return when (this) {
                is CreateBuilding -> Feedback.NavigateTo(
                    Destination.EditSiteScreen(
                        EditSiteViewModel.State.Load(
                            EditSiteViewModel.State.Data(OpenMode.Create)
                        )
                    )
                )

                is CreateFloor -> Feedback.NavigateTo(
                    Destination.EditAreaScreen(
                        EditAreaViewModel.State.Load(
                            EditAreaViewModel.State.Data(
                                OpenMode.Create,
                                data.siteId,
                                data.siteName
                            )
                        )
                    )
                )

                is FloorSelected -> {
                    // The stored wrapper picks the branch. A washer Uid opens washer creation at
                    // its first reference value step, and an unprovisioned gateway identification
                    // opens gateway creation with data.gatewayId. Both get an area map of areaPlan
                    // with an empty list. areaPlan is null when FloorSelected came from
                    // FloorSelectedEvent rather than from AreaPlanLoaded.
                    when (val wrapper = data.resultWrapper) {
                        is Data.ResultWrapper.IdentifiedWasherWrapper -> Feedback.NavigateTo(
                            Destination.WasherCreationScreen(
                                WasherCreationProcessViewModel.State.FirstReferenceValue(
                                    WasherCreationProcessViewModel.State.Data(
                                        siteId = data.siteId,
                                        areaId = data.areaId,
                                        mode = WasherCreationProcessViewModel.State.Data.Mode.Creation,
                                        areaMapState = AreaMapState.Show(
                                            areaPlan,
                                            emptyList()
                                        )
                                    ),
                                    WasherCreationProcessViewModel.State.ReferenceMode.Description
                                ),
                            )
                        )

                        is Data.ResultWrapper.SensorGatewayIdentificationWrapper -> Feedback.NavigateTo(
                            Destination.GatewayCreationScreen(
                                GatewayCreationProcessViewModel.State.UnprovisionedSensorGatewayIdentified(
                                    GatewayCreationProcessViewModel.State.Data(
                                        data.siteId,
                                        data.areaId,
                                        AreaMapState.Show(
                                            areaPlan,
                                            emptyList()
                                        ),
                                        data.gatewayId
                                    ),
                                    data.gatewayId,
                                    wrapper.sensorGatewayIdentification
                                )
                            )
                        )
                    }
                }

                is ShowSensorGateway -> Feedback.NavigateTo(
                    Destination.SensorGatewayScreen(
                        SensorGatewayViewModel.State.Load(
                            SensorGatewayViewModel.State.Data(
                                data.siteId,
                                data.areaId,
                                areaName,
                                sensorGateway.id
                            )
                        )
                    ),
                    Navigation.NavigationMode.PUSH_POP_CURRENT
                )

                is ShowWasher -> Feedback.NavigateTo(
                    Destination.WasherScreen(
                        WasherViewModel.State.Load(
                            WasherViewModel.State.Data(
                                data.siteId,
                                data.areaId,
                                washer.id,
                                washer,
                                areaName
                            )
                        )
                    ),
                    Navigation.NavigationMode.PUSH_POP_CURRENT
                )

                is GoBack -> Feedback.Back
                else -> null
            }
        }

        /**
         * Only the three loading states request work: the site list, the areas of data.siteId, or
         * the created area data.areaId within that site. reduce leaves these states on
         * BuildingsReceived or BuildingsFailed, on FloorsReceived, and on AreaPlanLoaded
         * respectively.
         */
        override fun effects(): Set<Effect> {
            return when (this) {
                is LoadBuildings -> setOf(Effect.LoadBuildings)
                is LoadFloors -> setOf(Effect.LoadFloors(data.siteId))
                is LoadCreatedFloor -> setOf(Effect.LoadCreatedFloor(data.siteId, data.areaId))
                else -> emptySet()
            }
        }

        /**
         * Switches first on the event and then on the current state. Any pair that is not listed
         * falls back to LoadBuildings with the current data, restarting at the building list but
         * keeping earlier selections; an unexpected FloorSelectedEvent yields GoBack instead.
         * SensorGatewayIdentified ignores the current state: it stores the gateway name as
         * gatewayId and the identification as resultWrapper, then reloads the buildings. Any
         * RequestError moves to ShowRequestError with a fixed title and the throwable's message,
         * or an empty message when the throwable has none.
         */
        override fun reduce(event: Event): State {
             // Back from LoadBuildings or BuildingsLoaded leaves the flow, back from FloorSelected
             // refetches areas through LoadFloors, and back from any other state returns to the
             // buildings. Example: LoadBuildings receiving three sites becomes BuildingsLoaded
             // with those three. SiteSelected then gives LoadFloors with that siteId,
             // FloorsReceived gives FloorsLoaded, and FloorSelectedEvent gives FloorSelected with
             // the area id and name. The creation path runs CreateFloor, CreatedFloorReceived,
             // LoadCreatedFloor and AreaPlanLoaded, and ends in FloorSelected with the loaded
             // plan.
             return when (event) {
                 is BackPressed -> when (this) {
                     is LoadBuildings -> GoBack
                     is BuildingsLoaded -> GoBack
                     is FloorSelected -> LoadFloors(data)
                     else -> LoadBuildings(data)
                 }
                 is BuildingsReceived -> when (this) {
                     is LoadBuildings -> BuildingsLoaded(data.copy(buildings = event.buildings))
                     is CreateBuilding -> BuildingsLoaded(data.copy(buildings = event.buildings))
                     else -> LoadBuildings(data)
                 }
                 is BuildingsFailed -> when (this) {
                     is LoadBuildings -> BuildingsLoaded(data.copy(buildings = event.buildings))
                     is CreateBuilding -> BuildingsLoaded(data)
                     else -> LoadBuildings(data)
                 }
                 is SiteSelected -> when (this) {
                     is BuildingsLoaded -> LoadFloors(data.copy(siteId = event.siteId))
                     is CreateFloor -> LoadFloors(data.copy(siteId = event.siteId))
                     is FloorSelected -> LoadFloors(data.copy(siteId = event.siteId))
                     else -> LoadBuildings(data)
                 }
                 is CreateBuildingRequested -> when (this) {
                     is BuildingsLoaded -> CreateBuilding(data)
                     is CreateBuilding -> this
                     else -> LoadBuildings(data)
                 }
                 is AreaSelected -> when (this) {
                     is CreateBuilding -> LoadFloors(data.copy(siteId = event.siteId))
                     else -> LoadBuildings(data)
                 }
                 is FloorsReceived -> when (this) {
                     is LoadFloors -> FloorsLoaded(data.copy(areas = event.areas))
                     is FloorsLoaded -> FloorsLoaded(data.copy(areas = event.areas))
                     else -> LoadBuildings(data)
                 }
                 is FloorSelectedEvent -> when (this) {
                     is FloorsLoaded -> FloorSelected(
                         data.copy(areaId = event.areaId, areaName = event.areaName)
                     )
                     else -> GoBack
                 }
                 is CreateFloorRequested -> when (this) {
                     is CreateFloor -> this
                     is FloorsLoaded -> CreateFloor(data)
                     is FloorSelected -> CreateFloor(data)
                     else -> LoadBuildings(data)
                 }
                 is CreatedFloorReceived -> when (this) {
                     is FloorsLoaded -> LoadCreatedFloor(data.copy(areaId = event.areaId))
                     is CreateFloor -> LoadCreatedFloor(data.copy(areaId = event.areaId))
                     else -> LoadBuildings(data)
                 }
                 is AreaPlanLoaded -> when (this) {
                     is LoadCreatedFloor -> FloorSelected(
                         data.copy(areaName = event.areaName),
                         event.areaPlan
                     )

                     else -> LoadBuildings(data)
                 }
                 is SensorGatewayPicked -> when (this) {
                     is FloorSelected -> ShowSensorGateway(data, event.sensorGateway)
                     else -> LoadBuildings(data)
                 }
                 is WasherPicked -> when (this) {
                     is FloorSelected -> ShowWasher(data, event.washer)
                     else -> LoadBuildings(data)
                 }
                 is SensorGatewayIdentified -> LoadBuildings(
                     data.copy(
                         gatewayId = event.gatewayName,
                         resultWrapper = Data.ResultWrapper.SensorGatewayIdentificationWrapper(
                             event.identification
                         )
                     )
                 )
                 is RequestError -> ShowRequestError(
                     data,
                     RequestErrorContent.SimpleRequestError(
                         RequestErrorTitle("Request error"),
                         RequestErrorMessage(event.throwable.message ?: "")
                     )
                 )
             }
        }

        /**
         * Terminal state whose feedback is Back. Its equality is delegated to ClassBasedEquality
         * on its own class, and its data is always Data.MOCK.
         */
        @Parcelize
        object GoBack : State(), EqualityContract by ClassBasedEquality(GoBack::class) {
            @IgnoredOnParcel
            override val data: Data = Data.MOCK
        }

        /**
         * Marks the states that expose the site list, so that BuildingsLoaded and CreateBuilding
         * can be handled through one type.
         */
        sealed interface HasBuildings {
            val buildings: List<SiteSummaryItem>
        }

        /**
         * Marks the states that expose the area list of the chosen site; every floor-related state
         * implements it.
         */
        sealed interface HasAreas {
            val areas: List<FcConstructionSiteAreaSummaryItem>
        }

        /**
         * Entry and fallback state. Its only effect loads the buildings, and it has no feedback.
         */
        @Parcelize
        data class LoadBuildings(
            override val data: Data
        ) : State()

        /**
         * Reached on BuildingsReceived, or on BuildingsFailed with the event's list. It waits for
         * SiteSelected or CreateBuildingRequested.
         */
        @Parcelize
        data class BuildingsLoaded(
            override val data: Data
        ) : State(), HasBuildings {
            /**
             * Computed from data in the constructor rather than parceled, so it equals
             * data.buildings after a restore too. The other list fields below work the same way.
             */
            @IgnoredOnParcel
            override val buildings = data.buildings
        }

        /**
         * A repeated CreateBuildingRequested returns this same instance. BuildingsReceived
         * refreshes the list into BuildingsLoaded, BuildingsFailed returns to BuildingsLoaded with
         * data unchanged, and AreaSelected jumps to the floors of the event's site.
         */
        @Parcelize
        data class CreateBuilding(
            override val data: Data
        ) : State(), HasBuildings {
            @IgnoredOnParcel
            override val buildings = data.buildings
        }

        /**
         * Requests the areas of data.siteId. Until FloorsReceived arrives, data.areas still holds
         * whatever list an earlier site left in it.
         */
        @Parcelize
        data class LoadFloors(
            override val data: Data
        ) : State(), HasAreas {
            @IgnoredOnParcel
            override val areas = data.areas
        }

        @Parcelize
        data class FloorsLoaded(
            override val data: Data
        ) : State(), HasAreas {
            @IgnoredOnParcel
            override val areas: List<FcConstructionSiteAreaSummaryItem> = data.areas
        }

        /**
         * Reached from FloorsLoaded or FloorSelected, and its feedback passes the selected siteId
         * and siteName to the editor. CreatedFloorReceived moves on with the new area id, and
         * SiteSelected switches to another site.
         */
        @Parcelize
        data class CreateFloor(
            override val data: Data
        ) : State(), HasAreas {
            @IgnoredOnParcel
            override val areas = data.areas
        }

        /**
         * Waits for the plan of the new area. AreaPlanLoaded turns this state into FloorSelected
         * with that plan and the event's area name.
         */
        @Parcelize
        data class LoadCreatedFloor(
            override val data: Data
        ) : State(), HasAreas {
            @IgnoredOnParcel
            override val areas = data.areas
        }

        /**
         * Hand-off state whose feedback starts gateway or washer creation. SensorGatewayPicked or
         * WasherPicked instead opens an existing device. areaPlan defaults to null.
         */
        @Parcelize
        data class FloorSelected(
            override val data: Data,
            val areaPlan: AreaPlan? = null
        ) : State(), HasAreas {
            @IgnoredOnParcel
            override val areas = data.areas
        }

        /**
         * Has no feedback or effects. BackPressed and most other events lead to LoadBuildings,
         * FloorSelectedEvent leads to GoBack, and another RequestError replaces the error.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State()

        @Parcelize
        data class ShowSensorGateway(
            override val data: Data,
            val sensorGateway: SensorGateway,
        ) : State(), HasAreas {
            @IgnoredOnParcel
            override val areas: List<FcConstructionSiteAreaSummaryItem> = data.areas
            /**
             * Copies of data.areaId and data.areaName. feedback reads areaName from here but takes
             * the area id from data.
             */
            @IgnoredOnParcel
            val areaId: AreaId = data.areaId
            @IgnoredOnParcel
            val areaName: Name = data.areaName
        }

        @Parcelize
        data class ShowWasher(
            override val data: Data,
            val washer: Washer,
        ) : State(), HasAreas {
            @IgnoredOnParcel
            override val areas: List<FcConstructionSiteAreaSummaryItem> = data.areas
            @IgnoredOnParcel
            val areaId: AreaId = data.areaId
            @IgnoredOnParcel
            val areaName: Name = data.areaName
        }

        /**
         * Holds everything gathered across the steps. siteId and areaId start UNDEFINED and the
         * lists start empty; gatewayId, resultWrapper and both names have no defaults. reduce
         * never changes siteName, so CreateFloor passes the name Data was built with. SiteSelected
         * and AreaSelected set siteId; CreatedFloorReceived and FloorSelectedEvent set areaId.
         */
        @Parcelize
        data class Data(
            val gatewayId: GatewayId,
            val resultWrapper: ResultWrapper,
            val siteId: SiteId = SiteId.UNDEFINED,
            val siteName: Name,
            val areaId: AreaId = AreaId.UNDEFINED,
            val areaName: Name,
            val buildings: List<SiteSummaryItem> = emptyList(),
            val areas: List<FcConstructionSiteAreaSummaryItem> = emptyList()
        ) : Parcelable {
            companion object {
                // Placeholder data for states such as GoBack that carry no real selection.
                val MOCK = Data(
                    gatewayId = GatewayId.UNDEFINED,
                    resultWrapper = ResultWrapper.SensorGatewayIdentificationWrapper(
                        SensorGatewayIdentification.UnprovisionedSensorGatewayIdentification(emptyList())
                    ),
                    siteName = Name("siteName"),
                    areaName = Name("areaName")
                )
            }

            /**
             * The identified device that the flow ends up creating. FloorSelected's feedback
             * chooses washer or gateway creation by its subtype, and SensorGatewayIdentified
             * replaces it with the gateway variant.
             */
            sealed interface ResultWrapper : Parcelable {
                @Parcelize
                data class IdentifiedWasherWrapper(val uid: Uid) : ResultWrapper

                @Parcelize
                data class SensorGatewayIdentificationWrapper(
                    val sensorGatewayIdentification: SensorGatewayIdentification.UnprovisionedSensorGatewayIdentification
                ) : ResultWrapper
            }
        }
    }

    /**
     * Work requested by effects(); each effect belongs to exactly one loading state.
     */
    sealed interface Effect : EqualityContract {
        object LoadBuildings : Effect, EqualityContract by ClassBasedEquality(LoadBuildings::class)
        data class LoadFloors(val siteId: SiteId) : Effect
        data class LoadCreatedFloor(val siteId: SiteId, val areaId: AreaId) : Effect
    }

    /**
     * Inputs to reduce. Because reduce's when has no else branch, every subtype must be handled
     * there.
     */
    sealed interface Event
}
