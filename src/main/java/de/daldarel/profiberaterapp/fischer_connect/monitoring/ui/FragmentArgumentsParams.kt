package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.fragment.app.Fragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Wrap the arguments of a [Fragment] into [DefinitionParameters]
 */
internal object FragmentArgumentsParams : (Fragment) -> DefinitionParameters {
    /**
     * The arguments may be null when none were set, and that null is passed on as the single
     * parameter.
     */
    override fun invoke(fragment: Fragment) =
        parametersOf(fragment.arguments)
}
