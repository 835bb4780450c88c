/*
 * Supplies the MultiScannerFragmentRedirector Koin qualifier when invoked.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.koin_modules.MultiScannerFragmentRedirector
import org.koin.core.qualifier.Qualifier

class MultiScannerFragmentRedirectorQualifier : () -> Qualifier {
    override fun invoke() = MultiScannerFragmentRedirector
}
