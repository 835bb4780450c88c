/*
 * Turns a reset menu click into ResetFilter; any other item, or a null item, yields null.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.view.MenuItem

import de.daldarel.profiberaterapp.R

internal object ResetMenuItemMapper {
    operator fun invoke(item: MenuItem?): CalculatorFragment.Action? = if (item?.itemId == R.id.action_reset) CalculatorFragment.Action.ResetFilter else null
}
