/*
 * Puts a grid layout manager on the values list, with the column count taken from the parameter's
 * enum values.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.flux.RenderContext

import kotlin.math.min

internal class EnumValueGridLayout(
    private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>
) : (RecyclerView, GroupOrStep.Step.Parameter?) -> Unit {

    override fun invoke(_recyclerView: RecyclerView, enumValueGridLayoutParameter: GroupOrStep.Step.Parameter?) {
        val ctx = renderContext.ctx
        // One column per value, at most three; two when there are no values
        val spanCount = min(enumValueGridLayoutParameter?.enumValues?.size?.takeIf { it > 0 } ?: 2, 3)
        _recyclerView.layoutManager = GridLayoutManager(ctx, spanCount)
    }
}
