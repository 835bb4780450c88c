package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Acts only as a namespace for State and holds no fields of its own.
 */
class SensorDiscViewModel {

    // ----------------------------------------------------------------------------------------------------------- //
    // State
    // ----------------------------------------------------------------------------------------------------------- //

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val planId: PlanId?,
            val sensorDiscId: SensorDiscId,
            val sensorDisc: CmSensorDisc? = null,
            val areaName: Name,
            val metricValues: MetricValues = MetricValues(),
            val overviewMetricValues: MetricValues = MetricValues(),
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val changedName: Name? = null,
            val changedTorque: Torque? = null,
            val changedPoi: CmcdPlanLocation? = null,
            val nfcLauncher: Boolean = false,
            val isNfcReaderEnabled: Boolean = false,
            val bottomSheetViewModelState: BottomSheetViewModelState<BottomSheetContentState> = BottomSheetViewModelState(
                expanded = false,
                content = BottomSheetContentState.None
            )
        ) : Parcelable {

            /**
             * Resets the content to None along with the collapse, matching the constructor
             * default, so a collapsed sheet never keeps old content and must be given new content
             * before it is shown again. All other fields are kept by copy.
             */
            fun collapseBottomSheet(): Data =
                copy(bottomSheetViewModelState = BottomSheetViewModelState(expanded = false, content = BottomSheetContentState.None))
        }
    }
}
