/*
 * Sets a progress bar's visibility from the calculator state's process state, through its
 * toVisibility conversion.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.widget.ProgressBar

internal object ProgressVisibilityChanged : (ProgressBar, CalculatorFragment.State) -> Unit {

    override fun invoke(
            progressBar: ProgressBar,
            state: CalculatorFragment.State
    ) {

        progressBar.visibility = state.processState.toVisibility()

    }

}
