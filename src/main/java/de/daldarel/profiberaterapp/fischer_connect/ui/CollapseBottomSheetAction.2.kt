package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

/**
 * Wraps the collapse-bottom-sheet event so callers can remember one instance.
 */
internal class CollapseBottomSheetAction(
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onEvent(SensorDiscViewModel.Event.Ui.CollapseBottomSheet)
    }
}
