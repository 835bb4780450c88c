/*
 * Koin definition function that builds a ChartFragment seeded with the LoadMetricValues state
 * passed as a definition parameter.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.ChartFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChartFragmentFactory: (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, params: DefinitionParameters): Fragment {

        // Resolved by type, so the caller must put a ChartViewModel.State.LoadMetricValues among
        // the parameters.
        val state = params.get<ChartViewModel.State.LoadMetricValues>()

        return ChartFragment.newInstance(
            data = state
        )
    }
}
