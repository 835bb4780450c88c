package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.AreaViewBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlin.random.Random
import kotlinx.parcelize.Parcelize

class AreaViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * The private constructor keeps other files from building this state directly.
         */
        @Parcelize
        data class DecommissionSensorGatewayConfirmation private constructor(
            override val data: Data,
            val gatewayId: GatewayId
        ) : State

        @Parcelize
        data class DecommissionSensorGateway private constructor(
            override val data: Data,
            val gatewayId: GatewayId
        ) : State

        @Parcelize
        data class Data(
            val areaId: AreaId,
            val siteId: SiteId,
            val area: CmArea?,
            val reloadCounter: Int,
            val mapState: AreaMapState?,
            val assemblyProtocol: ChildState.AssemblyProtocolState,
            val sensorGateway: ChildState.SensorGatewayState,
            val washer: ChildState.WasherState,
            val bottomSheetLayout: AreaViewBottomSheetLayouts?,
            val cdNavigationMenu: CdProtocolNavigationMenu?,
        ) : Parcelable {
            companion object {
                /**
                 * The ids come from Random.nextInt() once, when the companion is first loaded, so
                 * they stay fixed within a process but change between runs and may be negative;
                 * tests must not expect literal ids.
                 */
                val MOCK = Data(
                    areaId = AreaId(Random.nextInt()),
                    mapState = null,
                    siteId = SiteId(Random.nextInt()),
                    area = CmArea.MOCK,
                    assemblyProtocol = ChildState.AssemblyProtocolState.MOCK,
                    sensorGateway = ChildState.SensorGatewayState.MOCK,
                    reloadCounter = 0,
                    washer = ChildState.WasherState.MOCK,
                    bottomSheetLayout = null,
                    cdNavigationMenu = null,
                )
            }
        }
    }
}
