/*
 * Returns the CdSitesFragmentRedirector qualifier on each call, for selecting its Koin binding.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.koin_modules.CdSitesFragmentRedirector
import org.koin.core.qualifier.Qualifier

object CdSitesQualifier : () -> Qualifier {
    override fun invoke(): Qualifier = CdSitesFragmentRedirector
}
