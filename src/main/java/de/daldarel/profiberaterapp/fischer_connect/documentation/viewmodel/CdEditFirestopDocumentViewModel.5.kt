package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdEditFirestopDocumentModalSheets
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findChanges
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object CdEditFirestopDocumentViewModel {
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * The picture to delete is either an already stored FirestopPictureId or a Uri.
         */
        @Parcelize
        data class ConfirmFirestopPictureDeletion(
            override val data: Data,
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val picture: ParcelableEither<FirestopPictureId, Uri>,
        ) : State

        @Parcelize
        data class CreateFirestopDocument(
            override val data: Data,
        ) : State

        /**
         * Holds two separate sheet states. The standard sheet carries the save button, and its
         * isExpanded follows unsaved changes rather than user action. bottomSheetLayoutState
         * drives the modal sheets, starting with photo picking.
         */
        @Parcelize
        data class Data(
            val documentId: String,
            val siteRole: CmcdSiteRole = CmcdSiteRole.FALLBACK,
            val siteId: SiteId,
            val targetId: ParcelableEither<AreaId, RoomId>,
            val isFirestopDocumentEditable: Boolean,
            val cdFirestopLabel: CdFirestopLabel? = null,
            val planId: PlanId? = null,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val copyAreaMapState: AreaMapState = AreaMapState.NoPlan,
            val firestopPoi: FirestopPoi? = null,
            val documentNumber: PoiNumber.FireStop = PoiNumber.FireStop.UNDEFINED,
            val name: String,
            val parentName: String,
            val cmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.none,
            // Last applied layout, compared against [cmcdSectionLayout] to detect changes
            val copyCmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.none,
            val standardBottomSheetLayoutState: BottomSheetLayoutState<CdEditFirestopDocumentModalSheets> = BottomSheetLayoutState(
                isExpanded = false,
                selectedSheet = HasSaveButtonSheet.SaveButtonSheet
            ),
            override val bottomSheetLayoutState: BottomSheetLayoutState<CdEditFirestopDocumentModalSheets> = BottomSheetLayoutState(
                isExpanded = false,
                selectedSheet = CanPickPhotoSheet.PickMediaSheet
            ),
            val showCompleteSystemEjNumberDialog: Boolean = false,
        ) : Parcelable, BottomSheetLayoutState.HasBottomSheetLayoutState<CdEditFirestopDocumentModalSheets, Data> {
            // Only the modal sheet state is touched here, so the save-button sheet keeps its
            // visibility while other sheets open or close.
            override fun expandSheet(sheet: CdEditFirestopDocumentModalSheets) = copy(
                bottomSheetLayoutState = expand(sheet)
            )
            override fun collapseSheet() = copy(bottomSheetLayoutState = collapse())

            /**
             * Updates for state changes in the standard bottom sheet to only show the save button
             * if changes have been made
             * Apply all incoming changes with the layout parameter
             */
            fun updateStandardBottomSheetLayoutState(
                layout: CmcdSectionLayout? = null,
            ): Data =
                copy(
                    standardBottomSheetLayoutState = standardBottomSheetLayoutState.copy(
                        isExpanded = hasChanges(layout),
                    )
                )

            /**
             * Searches for changes between [cmcdSectionLayout] and [copyCmcdSectionLayout] and checks if the
             * area map changed
             *
             * If the layout parameter is present, the layout is used for the comparison instead of the current layout
             * in the state
             */
            fun hasChanges(layout: CmcdSectionLayout? = null): Boolean {
                // A caller can pass a pending layout to check for edits before storing it in the
                // state.
                val layoutToCheck = layout ?: cmcdSectionLayout
                // Either a layout difference or a moved area on the map counts as a change, so
                // each alone keeps the save button visible.
                return findChanges(
                    layoutToCheck,
                    copyCmcdSectionLayout,
                ) ||
                // If the area of the EJ has changed the areaMapState isn't equal to copyAreaMapState
                        areaMapState != copyAreaMapState
            }

            // The baseline keeps the layout exactly as passed, while the working layout gets item
            // dependencies applied. Snapshotting areaMapState here means the area map counts as
            // unchanged right after this call. The sheet is then refreshed from the stored layout.
            fun setLayoutsAndUpdateStandardBottomSheet(layout: CmcdSectionLayout): Data {
                val layoutWithItemDependencies = layout.applyItemDependencies()
                return copy(
                    cmcdSectionLayout = layoutWithItemDependencies,
                    copyCmcdSectionLayout = layout,
                    copyAreaMapState = areaMapState,
                ).updateStandardBottomSheetLayoutState()
            }
        }
    }
}
