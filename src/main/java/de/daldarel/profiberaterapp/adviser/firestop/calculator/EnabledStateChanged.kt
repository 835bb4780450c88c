/*
 * Enables the given text view exactly when the calculator state reports all mandatory parameters
 * set, and disables it otherwise.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.appcompat.widget.AppCompatTextView

internal object EnabledStateChanged : (AppCompatTextView, CalculatorFragment.State) -> Unit {

    override fun invoke(
            textView: AppCompatTextView,
            state: CalculatorFragment.State
    ) {
        textView.isEnabled = state.areAllMandatoryParametersSet
    }

}
