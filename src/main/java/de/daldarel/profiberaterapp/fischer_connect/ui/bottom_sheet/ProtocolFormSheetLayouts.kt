/*
 * Describes which bottom sheet a protocol form shows, with None meaning no sheet, and whether it
 * is waiting for a result. @Parcelize generates the Parcel code for both cases.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable

import kotlinx.parcelize.Parcelize

sealed class ProtocolFormSheetLayouts(
	open val waitingForResult: Boolean
) : Parcelable {
	@Parcelize
	object None : ProtocolFormSheetLayouts(
		waitingForResult = false
	)
	
	@Parcelize
	data class SignatureSheetLayout(
		override val waitingForResult: Boolean = false,
		val pageableSignature: Pageable.PageableSignature
	) : ProtocolFormSheetLayouts(
		waitingForResult = waitingForResult
	)
}
