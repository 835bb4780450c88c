/*
 * Dispatches each calculator action to its work: starting a calculation, parameter changes and
 * filter resets go to helper functions on the execution context, while a scroll-state change
 * rewrites the store directly.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.widget.TableLayout

import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.jvm.internal.Ref

/**
 * The holder itself is kept and handed to resetFilter, so whatever table is stored into it after
 * construction is the one the reset receives.
 */
internal class ActionHandler(private val tableLayout: Ref.ObjectRef<TableLayout>) {
    operator fun invoke(executionContext: ExecutionContext<CalculatorFragment.ExecuteArgs, CalculatorFragment.State, CalculatorFragment.Action>, action: CalculatorFragment.Action) = when (action) {
        is CalculatorFragment.Action.StartCalculation                -> { executionContext.calculateResult(); Unit.toUnitTask() }
        is CalculatorFragment.Action.ChangeBooleanParameterEnumValue -> { changeBooleanParameterEnumValue(executionContext, action.parameter, action.enumValue, action.isSelected); Unit.toUnitTask() }
        is CalculatorFragment.Action.ChangeParameterValue            -> { changeParameterValue(executionContext, action.parameter, action.parameterValue); Unit.toUnitTask() }
        // ResetFilter carries no data, so it is matched by equality instead of a type check.
        CalculatorFragment.Action.ResetFilter                        -> { executionContext.resetFilter(tableLayout); Unit.toUnitTask() }
        is CalculatorFragment.Action.ChangeScrollState               -> executionContext.store.transform { it.copy(scrollState = action.scrollState) }.toUnitTask()
    }
}
