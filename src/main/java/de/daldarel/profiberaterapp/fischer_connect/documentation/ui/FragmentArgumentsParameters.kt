/*
 * Builds Koin definition parameters that hold the fragment's arguments bundle, which may be null,
 * so injected definitions can read it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.fragment.app.Fragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal object FragmentArgumentsParameters : (Fragment) -> DefinitionParameters {
    override fun invoke(fragment: Fragment) = parametersOf(fragment.arguments)
}
