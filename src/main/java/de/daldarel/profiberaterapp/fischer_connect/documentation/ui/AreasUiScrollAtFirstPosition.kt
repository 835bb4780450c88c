/*
 * Reports whether the areas list sits at its first scroll position, judged only from the state
 * captured at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel

@Suppress("SpellCheckingInspection")
private class AreasUiScrollAtFirstPosition(private val state: CdSiteViewModel.State) :
    () -> Boolean {
    /**
     * Any state but Show gives false, as does a Show whose scroll position is anything other than
     * FirstPosition.
     */
    override fun invoke(): Boolean =
        state is CdSiteViewModel.State.Show && state.data.scrollPosition is ScrollPosition.FirstPosition
}
