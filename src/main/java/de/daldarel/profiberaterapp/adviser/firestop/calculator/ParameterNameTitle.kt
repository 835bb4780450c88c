/*
 * Shows a parameter's name in 18sp red text, with styling identical to ParameterNameLabel. A
 * non-Parameter step makes the cast throw.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import org.jetbrains.anko.textColorResource

internal class ParameterNameTitle(private val step: GroupOrStep) :
    (AppCompatTextView) -> Unit by { textView ->
        textView.text = (step as GroupOrStep.Step.Parameter).name
        textView.textSize = 18f
        textView.textColorResource = R.color.colorFischerRed
    }
