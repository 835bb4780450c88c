/*
 * Selects the enum values of one parameter from the current state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

internal class ParameterEnumValuesSelector(private val step: GroupOrStep) :
    (CalculatorFragment.State) -> List<GroupOrStep.Step.Parameter.EnumValue>? by { state ->
        state.calculatorStep.findParameterById((step as GroupOrStep.Step.Parameter).id)?.enumValues
    }
