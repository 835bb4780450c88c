/*
 * Resolves a RetailerSearchService from the component's default Koin scope each time it is
 * invoked.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RetailerSearchServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RetailerSearchService {
  /**
   * Nothing is cached here, so whether calls share an instance depends on how the service is
   * defined in Koin.
   */
  override fun invoke() = callbacks.getDefaultScope().get<RetailerSearchService>(RetailerSearchService::class, qualifier, parameters)
}
