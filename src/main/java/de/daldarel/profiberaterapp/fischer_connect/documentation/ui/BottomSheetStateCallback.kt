package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.material.ModalBottomSheetValue
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanCloseBottomSheet
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event

internal class BottomSheetStateCallback(
    private val onEvent: (Event) -> Unit
) : Function1<ModalBottomSheetValue, Boolean> {
    /**
     * Always returns true, so no sheet transition is blocked, and a transition to Hidden sends
     * CloseBottomSheet.
     */
    override fun invoke(targetValue: ModalBottomSheetValue): Boolean {
        if (targetValue == ModalBottomSheetValue.Hidden) onEvent(CanCloseBottomSheet.CloseBottomSheet)
        return true
    }
}
