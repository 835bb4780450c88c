/*
 * Supplies a handler for ChartViewModel events that drops every event passed to it, with no
 * effect.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel

internal object BothChartsVisiblePreviewLambda2 : (ChartViewModel.Event) -> Unit {
    override fun invoke(event: ChartViewModel.Event) {
    }
}
