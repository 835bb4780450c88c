/*
 * Adapts the view model's event sink to an Int callback that reports the newly selected tab index
 * as a SetCurrentTabIndex event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel

internal class SetCurrentTabIndexHandler(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onEvent(CdAreaViewModel.Event.Ui.SetCurrentTabIndex(index))
    }
}
