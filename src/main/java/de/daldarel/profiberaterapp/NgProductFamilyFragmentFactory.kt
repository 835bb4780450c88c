/*
 * Koin definition that builds the product family fragment from the first definition parameter,
 * whose type is inferred from the argument newInstance expects.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.product.ui.NgProductFamilyFragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [NgProductFamilyFragment].
 */
object NgProductFamilyFragmentFactory : (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): Fragment {
        // The caller must supply this argument as a definition parameter when it requests the
        // fragment.
        return NgProductFamilyFragment.newInstance(definitionParameters.get())
    }

}
