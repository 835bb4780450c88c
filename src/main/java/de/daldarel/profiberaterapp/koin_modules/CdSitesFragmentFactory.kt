/*
 * Supplies a new CdSitesFragment on each factory call; it needs no input, so the scope and
 * parameters go unused.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdSitesFragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdSitesFragmentFactory :
    Function2<Scope, DefinitionParameters, CdSitesFragment> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = CdSitesFragment.newInstance()
}
