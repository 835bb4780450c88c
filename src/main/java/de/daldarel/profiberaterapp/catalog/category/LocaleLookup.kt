/*
 * Fetches the Locale registered in the component's Koin default scope, with the optional qualifier
 * and parameters, each time the function is invoked.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.content.ComponentCallbacks

import java.util.Locale

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LocaleLookup(private val callbacks: ComponentCallbacks,
                   private val qualifier: Qualifier?,
                   private val parameters: ParametersDefinition?)
    :Function0<Locale> {

    /**
     * Null qualifier and parameters are passed as they are to Koin's get.
     */
    override fun invoke() = callbacks.getDefaultScope()
            .get<Locale>(clazz = Locale::class,
                            qualifier = qualifier,
                            parameters = parameters)

}
