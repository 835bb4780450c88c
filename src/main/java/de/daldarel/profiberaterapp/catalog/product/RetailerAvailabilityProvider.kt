/*
 * Looks up the retailer availability service in the Koin default scope of the given component
 * callbacks, using the optional qualifier and parameters.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RetailerAvailabilityProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> RetailerAvailabilityService {

    /**
     * The lookup runs on every call instead of being cached, so each call resolves through the
     * scope again.
     */
    override fun invoke(): RetailerAvailabilityService =
            callbacks.getDefaultScope().get(RetailerAvailabilityService::class, qualifier, parameters)
}
