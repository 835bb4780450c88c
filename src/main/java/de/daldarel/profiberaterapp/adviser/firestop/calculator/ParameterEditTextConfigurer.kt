/*
 * Sets up the numeric input field for one calculator parameter and wires it so that each edit is
 * sent to the render context as a parameter change. The step must be a GroupOrStep.Step.Parameter,
 * or the cast throws ClassCastException.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.addTextChangedListener
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.rightPadding

internal class ParameterEditTextConfigurer(
    private val step: GroupOrStep,
    private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>
) : (AppCompatEditText) -> Unit by { editText ->
    editText.tag = (step as GroupOrStep.Step.Parameter).id
    /**
     * If the parameter has no hint, the field shows "0".
     */
    editText.hint = step.hint ?: "0"
    /**
     * The key listener accepts only digits and a dot, so a minus sign or a comma cannot be typed.
     */
    editText.keyListener = DigitsKeyListener.getInstance(".0123456789")
    editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    editText.imeOptions = EditorInfo.IME_ACTION_DONE

    /**
     * The gray background, 8dp right padding and end gravity right-align the number next to the
     * unit label.
     */
    editText.backgroundResource = R.color.colorLightGray
    editText.rightPadding = editText.context.dip(8)
    editText.gravity = Gravity.END
    
    /**
     * Every text change goes through ParameterValueWatcher, which dispatches a
     * ChangeParameterValue action.
     */
    editText.addTextChangedListener(ParameterValueWatcher(renderContext, step))
}
