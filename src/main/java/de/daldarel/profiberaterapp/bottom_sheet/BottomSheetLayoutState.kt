package de.daldarel.profiberaterapp.bottom_sheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetLayoutState<S: BottomSheetLayoutState.Sheet>(
    val isVisible: Boolean,
    val sheet: S
) : Parcelable {
    interface Sheet : Parcelable

    /**
     * D is the implementing type itself, so expandSheet and collapseSheet return that concrete
     * type.
     */
    interface HasBottomSheetLayoutState<
            S: Sheet,
            D: HasBottomSheetLayoutState<S, D>
            > {
        val bottomSheetLayoutState: BottomSheetLayoutState<S>

        fun expandSheet(sheet: S): D

        fun expand(sheet: S): BottomSheetLayoutState<S> = bottomSheetLayoutState.copy(isVisible = true, sheet = sheet)

        fun collapseSheet(): D

        /**
         * Keeps the last sheet, so only visibility changes while it hides.
         */
        fun collapse(): BottomSheetLayoutState<S> = bottomSheetLayoutState.copy(isVisible = false)
    }
}
