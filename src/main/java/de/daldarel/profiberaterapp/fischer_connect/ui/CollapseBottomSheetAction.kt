package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui

internal class CollapseBottomSheetAction(
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    /**
     * Only sends the collapse request, and the sheet state is not read or changed here.
     */
    override fun invoke() {
        onEvent(Ui.CollapseBottomSheet)
    }
}
