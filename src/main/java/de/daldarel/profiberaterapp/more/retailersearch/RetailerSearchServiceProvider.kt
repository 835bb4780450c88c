package de.daldarel.profiberaterapp.more.retailersearch

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RetailerSearchServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * Each call looks up RetailerSearchService afresh in the Koin default scope of callbacks,
     * using the stored qualifier and parameters.
     */
    override fun invoke() = callbacks.getDefaultScope().get<RetailerSearchService>(qualifier, parameters)
}
