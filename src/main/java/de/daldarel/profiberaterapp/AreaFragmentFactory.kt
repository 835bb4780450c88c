/*
 * Koin factory that builds an AreaFragment from an AreaViewModel.State.Load supplied as a
 * definition parameter; the scope itself is not consulted.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.AreaFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AreaFragmentFactory : Function2<Scope, DefinitionParameters, Fragment> {

    override fun invoke(scope: Scope, params: DefinitionParameters): Fragment =
        AreaFragment.newInstance(params.get<AreaViewModel.State.Load>())
}
