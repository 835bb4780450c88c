/*
 * Wires an enum-value list to calculator state when called with the adapter and its RecyclerView:
 * it registers a state watcher that refills the rows and a factory that builds each cell.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko._LinearLayout

internal class EnumValueAdapterSetup(
    private val stateContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>,
    private val step: GroupOrStep,
    private val verticalLayout: _LinearLayout,
    private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>,
) : (SimpleAdapter<GroupOrStep.Step.Parameter.EnumValue>, RecyclerView) -> Unit {

    override fun invoke(adapter: SimpleAdapter<GroupOrStep.Step.Parameter.EnumValue>, _recyclerView: RecyclerView) {
        // EnumValueParameterLookup picks this step's parameter out of the state, and
        // EnumValueRowUpdate replaces the adapter's items with that parameter's enum values.
        stateContext.onStateValueChanged(adapter, EnumValueParameterLookup(step), EnumValueRowUpdate)
        adapter.cell(EnumValueCellFactory(verticalLayout, renderContext, step))
    }
}
