/*
 * Declares a sealed sheet type with no members of its own.
 */
package de.daldarel.profiberaterapp.bottom_sheet

sealed interface EditSiteModalSheets : BottomSheetLayoutState.Sheet
