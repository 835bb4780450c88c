/*
 * Contributes the scan title string, taken from the application's resources, to a Koin module.
 */
package de.daldarel.profiberaterapp

import org.koin.core.module.Module
import org.koin.core.qualifier.named

class ExternalScannerModule(private val application: ProfiApplication) : (Module) -> Unit {

    override fun invoke(module: Module) {
        // A factory, not a single, so the string is looked up again on each request under this
        // qualifier.
        module.factory(named(ExternalScannerScanTitle)) {
            application.getString(R.string.external_scanner_scan_title)
        }
    }
    companion object {
        private const val ExternalScannerScanTitle = "external_scanner_scan_title"
    }
}
