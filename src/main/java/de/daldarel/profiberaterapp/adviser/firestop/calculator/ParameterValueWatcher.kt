/*
 * Turns each edit of a parameter field into a ChangeParameterValue action dispatched to the render
 * context.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.text.Editable
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.flux.RenderContext

internal class ParameterValueWatcher(
    private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>,
    private val step: GroupOrStep
) : (Editable?) -> Unit by {
    /**
     * A null Editable dispatches nothing. An empty field still dispatches "", and the raw text is
     * sent without parsing.
     */
    it?.toString()?.let { value: String ->
        renderContext.dispatch(
            CalculatorFragment.Action.ChangeParameterValue(
                step as GroupOrStep.Step.Parameter, value
            )
        )
    }
}
