/*
 * Supplies a handler for ChartViewModel events that drops every event passed in.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel

internal object SpotlightPreviewLambda2 : (ChartViewModel.Event) -> Unit {
    override fun invoke(event: ChartViewModel.Event) {
    }
}
