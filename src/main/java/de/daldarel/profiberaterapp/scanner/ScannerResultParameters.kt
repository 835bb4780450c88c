/*
 * Builds Koin definition parameters whose single value is the fragment's arguments bundle, passed
 * through even when null.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.fragment.app.Fragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

object ScannerResultParameters
    : Function1<Fragment, DefinitionParameters> {

    override fun invoke(fragment: Fragment): DefinitionParameters {
        return parametersOf(fragment.arguments)
    }

}
