/*
 * Supplies a callback that takes an Int and does nothing with it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

internal object OneChartVisiblePreviewLambda1 : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
