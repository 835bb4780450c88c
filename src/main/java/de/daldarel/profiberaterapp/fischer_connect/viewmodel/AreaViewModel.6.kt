package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.AreaViewBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class AreaViewModel {

    /**
     * Every state is Parcelable so it can be saved and restored, which means every property it
     * holds must also be parcelable.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        @Parcelize
        data class Data(
            private val areaId: AreaId,
            private val siteId: SiteId,
            private val area: CmArea?,
            private val pageIndex: Int,
            private val areaMapState: AreaMapState,
            private val assemblyProtocolState: ChildState.AssemblyProtocolState,
            private val sensorGatewayState: ChildState.SensorGatewayState,
            private val sensorDiscState: ChildState.WasherState,
            private val areaViewBottomSheetLayouts: AreaViewBottomSheetLayouts,
            private val protocolNavigationMenu: CdProtocolNavigationMenu?,
        ) : Parcelable {
            sealed class ChildState : Parcelable {
                open val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden

                @Parcelize
                data class AssemblyProtocolState(
                    val protocolSummary: CdAssemblyProtocolSummary?,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                ) : ChildState()

                /**
                 * Unless set, a new child shows no loading indicator and no dialog.
                 */
                @Parcelize
                data class SensorGatewayState(
                    val sensorGatewaySummary: CmSensorGatewaySummary?,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                ) : ChildState()

                @Parcelize
                data class WasherState(
                    val sensorDiscSummary: CmSensorDiscSummary?,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                ) : ChildState()
            }
        }
    }
}
