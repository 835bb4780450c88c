/*
 * Returns the CmSitesFragmentRedirector qualifier on each call, for selecting its Koin binding.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.koin_modules.CmSitesFragmentRedirector
import org.koin.core.qualifier.Qualifier

object CmSitesQualifier : () -> Qualifier {
    override fun invoke(): Qualifier = CmSitesFragmentRedirector
}
