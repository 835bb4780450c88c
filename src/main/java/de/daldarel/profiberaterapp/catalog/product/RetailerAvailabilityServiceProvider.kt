/*
 * Looks up the retailer availability service from Koin on demand. Each invoke resolves it in the
 * default scope of the given component callbacks, using the stored qualifier and parameters.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RetailerAvailabilityServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RetailerAvailabilityService {
    override fun invoke(): RetailerAvailabilityService =
        callbacks.getDefaultScope().get(qualifier, parameters)
}
