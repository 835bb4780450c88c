/*
 * Adds the items of the filter menu resource to the given menu through the supplied inflater, as
 * the calculator's menu creation step.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.content.Context
import android.view.Menu
import android.view.MenuInflater

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

internal object FilterMenuInflater {
    operator fun invoke(solder: MenuContext<CalculatorFragment.State, CalculatorFragment.Action>, context: Context, menu: Menu, inflater: MenuInflater, store: FluxStore<CalculatorFragment.State>) =
        inflater.inflate(R.menu.filter, menu)
}
