package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanHandleLayoutTable
import de.daldarel.profiberaterapp.bottom_sheet.EditAssemblyProtocolSheets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object CmEditAssemblyProtocolViewModel {

    sealed interface Request : Equatable {
        /**
         * Equality is structural, so two SaveChanges with the same id and payload compare equal.
         */
        data class SaveChanges(
            val id: ProtocolId,
            val payload: CdAssemblyProtocolUpdatePayload,
        ) : Request
    }

    /**
     * Every state carries the same Data and is Parcelable, so a transition only swaps the wrapper
     * while the screen's fields are parcelled along with it.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        /**
         * Only the first six fields are required; the rest default to no plan, no layout or plan
         * location, no protocol, an editable protocol and the default sheet state, so Data can
         * exist before those are known. The private properties still count in equals, copy and
         * parcelling, though only Data itself can read them.
         */
        @Parcelize
        data class Data(
            val areaId: AreaId,
            val unitSystem: UnitSystem,
            val temperatureUnit: TemperatureUnit,
            val protocolKind: ProtocolKind,
            val protocolId: ProtocolId,
            val product: CdAssembledProduct,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val layout: CmcdPageLayout? = null,
            val layoutCopy: CmcdPageLayout? = null,
            val planLocation: CmcdPlanLocation? = null,
            val planLocationCopy: CmcdPlanLocation? = null,
            private val protocol: CdAssemblyProtocol? = null,
            private val isProtocolEditable: Boolean = true,
            private val bottomSheetLayoutState: BottomSheetLayoutState<EditAssemblyProtocolSheets> = BottomSheetLayoutState(false, CanHandleLayoutTable.None),
        ) : Parcelable

        @Parcelize
        data class Close(
            override val data: Data,
        ) : State

        @Parcelize
        data class CloseProtocolAndSaveIfChanged(
            override val data: Data,
        ) : State

        /**
         * The picture Uri is parcelled together with the target item and Data.
         */
        @Parcelize
        data class AddPicture(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem,
            val pictureUri: Uri,
        ) : State

        @Parcelize
        data class AddPictures(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem,
            val pictureUri: Uri,
        ) : State
    }
}
