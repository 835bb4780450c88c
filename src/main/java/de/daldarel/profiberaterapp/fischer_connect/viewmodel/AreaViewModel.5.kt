package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.AreaViewBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object AreaViewModel {
    /**
     * Each state overrides data, so the shared Data moves with whichever state is current and is
     * parcelled with it.
     */
    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class AskForDelete(
            override val data: Data,
            val sensorDiscId: SensorDiscId
        ) : State

        @Parcelize
        data class ClearCache(override val data: Data) : State

        /**
         * The payload type is fully qualified because inside this class the simple name
         * CreateProtocol means this state itself, not the domain type.
         */
        @Parcelize
        data class CreateProtocol(
            override val data: Data,
            val createProtocol: de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CreateProtocol
        ) : State

        @Parcelize
        data class Close(override val data: Data) : State

        /**
         * Only the two ids and the three child states have no defaults; otherwise a new Data
         * starts on page 0, with no area, no plan and no bottom sheet.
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
                 * Uses undefined ids and child states holding null.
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
        }
    }
}
