package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.os.Parcelable
import arrow.core.Either
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.EditAssemblyProtocolSheets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findChanges
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Groups the state types of the assembly protocol edit screen; holds no data of its own.
 */
object CmEditAssemblyProtocolViewModel {

    /**
     * Every state of this screen must be Parcelable so it can be written to a Parcel, and
     * Equatable so states can be compared, on top of its role in the feedback system.
     */
    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        // Data of the assembly protocol edit screen.
        @Parcelize
        data class Data(
            val areaId: AreaId,
            val unitSystem: UnitSystem,
            val temperatureUnit: TemperatureUnit,
            val protocolKind: ProtocolKind?,
            val protocolId: ProtocolId?,
            val product: CdAssembledProduct?,
            val areaMapState: AreaMapState,
            val layout: CmcdPageLayout? = null,
            val layoutCopy: CmcdPageLayout? = null,
            val planLocation: CmcdPlanLocation? = null,
            val planLocationCopy: CmcdPlanLocation? = null,
            val protocol: CdAssemblyProtocol? = null,
            val isProtocolEditable: Boolean,
            val bottomSheetLayoutState: BottomSheetLayoutState<EditAssemblyProtocolSheets> = BottomSheetLayoutState()
        ) : Parcelable {

            // init is either the kind and product of a new protocol or the id of an existing one.
            constructor(
                areaId: AreaId,
                unitSystem: UnitSystem,
                temperatureUnit: TemperatureUnit,
                init: Either<Pair<ProtocolKind, CdAssembledProduct>, ProtocolId>,
                areaMapState: AreaMapState = AreaMapState.NoPlan,
                isProtocolEditable: Boolean = true) : this(
                areaId = areaId,
                unitSystem = unitSystem,
                temperatureUnit = temperatureUnit,
                protocolKind = when (init) {
                    is Either.Left -> init.value.first
                    is Either.Right -> null
                },
                product = when (init) {
                    is Either.Left -> init.value.second
                    is Either.Right -> null
                },
                areaMapState = areaMapState.updateMarkers(emptyList()),
                isProtocolEditable = isProtocolEditable,
                protocolId = when (init) {
                    is Either.Left -> null
                    is Either.Right -> init.value
                },
                layout = null,
                layoutCopy = null,
                planLocation = null,
                planLocationCopy = null,
                protocol = null,
            )

            // Compares the edited layout and plan location with their copies.
            fun hasChanges() =
                if (layout == null && layoutCopy == null) false
                else if (layout == null || layoutCopy == null) true
                else {
                    // Reached only when both layout and its copy are present, so findChanges never
                    // sees a null on either side.
                    val layoutChanged = layout.findChanges(layoutCopy)
                    // Plan locations are compared by equality, and only here: when both layouts
                    // are null, hasChanges returns false even if planLocation differs from
                    // planLocationCopy.
                    val planLocationChanged = planLocation != planLocationCopy
                    // Either difference alone makes the screen count as changed.
                    layoutChanged || planLocationChanged
                }

            // The assembly marker of the protocol on the map, or a new one if there is none.
            fun currentOrNewMarker(protocolId: ProtocolId): AreaPlanMarker.Assembly =
                areaMapState.markers.filterIsInstance<AreaPlanMarker.Assembly>()
                    .firstOrNull { it.protocolId == protocolId }
                    ?: AreaPlanMarker.Assembly(protocolId)

        }
    }
}
