/*
 * Execute arguments for the calculator: the fragment itself and an AdviserService resolved from
 * its default Koin scope.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.services.AdviserService

import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class CalculatorExecuteArgs(override val fragment: CalculatorFragment) : CalculatorFragment.ExecuteArgs<CalculatorFragment> {
    // resolved right away when the args are created
    override val adviserService: AdviserService = lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdviserServiceLookup(fragment, qualifier = null, parameters = null)).value
}
