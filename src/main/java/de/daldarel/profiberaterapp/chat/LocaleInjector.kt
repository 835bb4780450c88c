/*
 * Resolves a Locale registered in the owner's Koin default scope whenever invoked, with the
 * optional qualifier and parameters.
 */
package de.daldarel.profiberaterapp.chat

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import java.util.Locale

class LocaleInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    override fun invoke(): Any {
        // Returns Any, which callers cast to Locale.
        return owner.getDefaultScope().get(
            clazz = Locale::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
