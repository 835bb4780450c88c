package de.daldarel.profiberaterapp.bottom_sheet

import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these sheets can be exhaustive.
 */
sealed interface CdEditFirestopDocumentModalSheets : BottomSheetLayoutState.Sheet {
    /**
     * The sheet for placing the document's marker on the area plan.
     */
    @Parcelize
    object SetMarker : CdEditFirestopDocumentModalSheets
}
