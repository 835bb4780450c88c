/*
 * Builds Koin definition parameters from a fragment, with its arguments bundle, which may be null,
 * as the single parameter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.fragment.app.Fragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

object ThirdPartyProductsFragmentParameters :
    (Fragment) -> DefinitionParameters {

    override operator fun invoke(fragment: Fragment) = parametersOf(fragment.arguments)
}
