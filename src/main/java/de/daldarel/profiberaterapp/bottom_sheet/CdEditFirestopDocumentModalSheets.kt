package de.daldarel.profiberaterapp.bottom_sheet

/**
 * Sealed, so a when over these sheets can be exhaustive.
 */
sealed interface CdEditFirestopDocumentModalSheets : BottomSheetLayoutState.Sheet
