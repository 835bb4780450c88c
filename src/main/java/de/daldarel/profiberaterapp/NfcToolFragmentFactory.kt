/*
 * Koin definition that calls NfcToolFragment.newInstance on each invocation; neither the scope nor
 * the parameters affect the result.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.NfcToolFragment

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NfcToolFragmentFactory : (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment = NfcToolFragment.newInstance()
}
