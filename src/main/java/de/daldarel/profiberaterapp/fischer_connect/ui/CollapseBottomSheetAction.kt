/*
 * Both classes wrap an event callback as a no-argument function that sends CollapseBottomSheet.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal class CollapseBottomSheetAction(
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(Ui.CollapseBottomSheet)
    }
}

/**
 * () -> Unit and Function0<Unit> are the same Kotlin type, so this class fits wherever the one
 * above does and sends the same event.
 */
internal class SensorDiscCollapseBottomSheetAction(
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onEvent(SensorDiscViewModel.Event.Ui.CollapseBottomSheet)
    }
}
