/*
 * Shows a parameter's unit text beside its input field. The step must be a Parameter, or the cast
 * throws.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding

internal class ParameterUnitLabel(private val step: GroupOrStep) :
    (AppCompatTextView) -> Unit by { textView ->
        textView.text = (step as GroupOrStep.Step.Parameter).unit
        /**
         * The 4dp left padding keeps the unit clear of the input field.
         */
        textView.leftPadding = textView.context.dip(4)
    }
