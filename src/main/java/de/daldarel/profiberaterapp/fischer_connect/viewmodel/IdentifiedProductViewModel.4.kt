package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DocumentNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProduct
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SerialNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.IdentifiedProductBottomSheetLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.UiContract
import kotlinx.parcelize.Parcelize

object IdentifiedProductViewModel {

    sealed interface Action

    /**
     * Updates on position commands (edit mode, confirm) come from the UI.
     * Toggle on image tap is implemented as a private method in the viewModel, because
     * it needs information from the state that the UI cannot get.
     */
    private sealed interface ViewAction : Action {
        data object OnConfirmEdit : ViewAction
    }

    sealed interface Effect : UiContract

    sealed interface State :
        FeedbackReducer<State, Action, Effect>,
        UiContract,
        Parcelable {

        @Parcelize
        data class Data private constructor(
            val siteId: SiteId,
            val siteName: Name,
            val areaId: AreaId,
            val areaName: Name,
            val serialNumber: SerialNumber,

            val areaMapState: AreaMapState,

            val identifiedProduct: IdentifiedProduct = IdentifiedProduct.MOCK,

            val documentNumberInEditMode: DocumentNumber? = null,
            val bottomSheetContentState: BottomSheetViewModelState<IdentifiedProductBottomSheetLayout> =
                BottomSheetViewModelState(
                    false,
                    IdentifiedProductBottomSheetLayout.None,
                ),
            val bottomSheetLayout: IdentifiedProductBottomSheetLayout = IdentifiedProductBottomSheetLayout.None,
            val showBottomSheet: Boolean = false,
        ) : State {

            /**
             * Only the document whose number equals documentNumberInEditMode loses the picture
             * number, and every copy of that number in its list is removed. All other documents
             * and the list order stay as they are, and the index from mapIndexed is not used.
             */
            fun removePictureNumber(pictureNumber: PictureNumber) = this.copy(
                identifiedProduct = this.identifiedProduct.copy(
                    documents = this.identifiedProduct.documents.toMutableList().mapIndexed { _, document ->
                        if (document.number == this.documentNumberInEditMode) {
                            document.copy(
                                pictureNumbers = document.pictureNumbers.filter { it != pictureNumber }
                            )
                        } else {
                            document
                        }
                    }
                )
            )

            /**
             * This changes only the flag inside bottomSheetContentState. The separate
             * showBottomSheet and bottomSheetLayout fields and the content layout stay as they
             * are.
             */
            fun hideBottomSheet() = this.copy(
                bottomSheetContentState = bottomSheetContentState.copy(showBottomSheet = false),
            )

            companion object {

                // Uses the defaults: the IdentifiedProduct.MOCK product, no document in edit mode,
                // and a hidden bottom sheet with the None layout.
                private val MOCK = Data(
                    siteId = SiteId.UNDEFINED,
                    siteName = Name("MOCK"),
                    areaId = AreaId.UNDEFINED,
                    areaName = Name("MOCK"),
                    serialNumber = SerialNumber("MOCK"),
                    areaMapState = AreaMapState.NoPlan,
                )
            }
        }

    }

}
