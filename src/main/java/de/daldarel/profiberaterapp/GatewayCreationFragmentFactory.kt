/*
 * Creates the gateway creation process fragment from a state stored in the Bundle parameter.
 */
package de.daldarel.profiberaterapp

import de.pelnora.common.util.getOrNull
import android.os.Bundle
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.ui.GatewayCreationProcessFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GatewayCreationFragmentFactory :
    (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(
        factory: Scope,
        parameterAccessor: DefinitionParameters
    ): Fragment {
        val args = parameterAccessor.get<Bundle>()
        // A bundle with no stored state fails at once with ArgumentNullException named after the
        // State class, so the fragment is never built without its initial state.
        val state = args.getOrNull<GatewayCreationProcessViewModel.State>()
            ?: throw ArgumentNullException(GatewayCreationProcessViewModel.State::class.java.simpleName)
        return GatewayCreationProcessFragment.newInstance(state = state)
    }
}
