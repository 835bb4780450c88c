package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CdEditFirestopDocumentModalSheets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParentName
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdEditFirestopDocumentViewModel {

    /**
     * Sealed, so the when in State.copy must name every state: a new state will not compile until
     * it gets a branch there. Every state is Parcelable, so all data it carries must be parcelable
     * too.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /** Replaces the data of this state; states that carry no data are returned unchanged. */
        fun State.copy(data: Data): State = when (this) {
            is AcceptDataProcessingAgreement -> this
            is Close -> copy(data = data)
            is Edit -> copy(data = data)
            is GoToRoot -> copy(data = data)
            is InvalidatedAccessToken -> this
            is Load -> copy(data = data)
            is PrintLabel -> copy(data = data)
            is ProcessingAgreementDenied -> this
            is CreateFirestopDocument -> copy(data = data)
            is ShowRequestError -> copy(data = data)
            is UpdateRequired -> copy(data = data)
            is SelectFirestopProduct -> copy(data = data)
            is UploadFirestopPictureRequest -> copy(data = data)
            is ShowOrDeleteFirestopPictureRequest -> copy(data = data)
            is ConfirmFirestopPictureDeletion -> copy(data = data)
            is UpdateFirestopDocument -> copy(data = data)
            is ChangesNotSavedDialog -> copy(data = data)
            is DeleteFirestopProductRequest -> copy(data = data)
            is DeleteLocalFirestopPicture -> copy(data = data)
            is DeleteRemoteFirestopPicture -> copy(data = data)
            is DiscardLocalChanges -> copy(data = data)
            is EditAreaMap -> copy(data = data)
        }

        /**
         * isFirestopDocumentEditable has a default but is followed by required parameters, so
         * callers can only omit it by passing the later arguments by name. bottomSheetLayoutState
         * defaults to the standard sheet state given here, so both start equal.
         */
        @Parcelize
        data class Data(
            val documentId: DocumentId?,
            val siteRole: CmcdSiteRole,
            val siteId: SiteId,
            val targetId: ParcelableEither<AreaId, RoomId>,
            val isFirestopDocumentEditable: Boolean = false,
            val cdFirestopLabel: CdFirestopLabel?,
            val planId: PlanId?,
            val areaMapState: AreaMapState,
            val copyAreaMapState: AreaMapState,
            val firestopPoi: FirestopPoi?,
            val documentNumber: PoiNumber.FireStop,
            val name: Name?,
            val parentName: ParentName?,
            val cmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.empty(),
            val copyCmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.empty(),
            private val standardBottomSheetLayoutState: BottomSheetLayoutState<CdEditFirestopDocumentModalSheets> = BottomSheetLayoutState(),
            override val bottomSheetLayoutState: BottomSheetLayoutState<CdEditFirestopDocumentModalSheets> = standardBottomSheetLayoutState,
            val showCompleteSystemEjNumberDialog: Boolean = false
        ) : Parcelable, BottomSheetLayoutState.HasBottomSheetLayoutState<CdEditFirestopDocumentModalSheets, Data> {

            /**
             * The private standard state is a constructor property, so copy() keeps it across
             * updates unless a copy call replaces it. This always returns to that kept value, not
             * to a fresh BottomSheetLayoutState.
             */
            fun changeToStandardBottomSheetState() =
                copy(bottomSheetLayoutState = standardBottomSheetLayoutState)
        }
    }
}
