package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickAreaPlanSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdAreaViewModalSheets
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object CdAreaViewModel {
    /**
     * [State] subtypes represent the state of the FeedbackSystem
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every state carries the full Data, so switching state keeps the screen content; a new
         * state is built from the current data.
         */
        val data: Data

        @Parcelize
        data class ClearCache(override val data: Data) : State

        @Parcelize
        data class Close(
            override val data: Data,
        ) : State

        /**
         * Keeps the disc id alongside the data so the confirmation acts on that exact disc.
         */
        @Parcelize
        data class AskForDelete(
            override val data: Data,
            val sensorDiscId: SensorDiscId
        ) : State

        @Parcelize
        data class CreateFirestopDocument(
            override val data: Data,
        ) : State

        /**
         * poi defaults to null, so a label can be requested without a plan location.
         */
        @Parcelize
        data class CreateFirestopLabel(
            override val data: Data,
            val poi: CmcdPlanLocation? = null,
        ) : State

        @Parcelize
        data class CreateRoom(
            override val data: Data,
            val payload: CmcdRoomPayload
        ) : State

        /**
         * Parcelled with each State, so every field type must be supported by Parcelize. Only
         * site, area and role have no default; a fresh screen starts on page 0 with no plan and
         * empty lists.
         */
        @Parcelize
        data class Data(
            val pageIndex: Int = 0,
            val siteId: String,
            val siteName: String,
            val areaId: String,
            val name: String,
            val planId: String? = null,
            val siteRole: CmcdSiteRole,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val roomsState: RoomsState = RoomsState(),
            val firestopState: ChildState.FirestopState = ChildState.FirestopState(),
            val areas: List<CmcdSiteHierarchyArea> = emptyList(),
            val bottomSheetLayoutState: BottomSheetLayoutState<CdAreaViewModalSheets> = BottomSheetLayoutState(
                false,
                CanPickAreaPlanSheet.PickAreaPlanSheet
            )
        ) : Parcelable
    }

}
