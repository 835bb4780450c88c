/*
 * Shows a parameter's name in 18sp red text. The step must be a Parameter, or the cast throws.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import org.jetbrains.anko.textColorResource

internal class ParameterNameLabel(private val step: GroupOrStep) :
    (AppCompatTextView) -> Unit by { textView ->
        textView.text = (step as GroupOrStep.Step.Parameter).name
        /**
         * The float overload of textSize is measured in sp.
         */
        textView.textSize = 18f
        textView.textColorResource = R.color.colorFischerRed
    }
