/*
 * Declares a sealed sheet type; CanPickPhotoSheet's sheets are of this type.
 */
package de.daldarel.profiberaterapp.bottom_sheet

sealed interface EditSiteBottomSheets : BottomSheetLayoutState.Sheet
