/*
 * Wraps a Koin lookup as a no-argument function, so callers get a Locale only when they invoke it,
 * using the stored qualifier and parameters.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.ComponentCallbacks
import java.util.Locale
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [Locale] from the default Koin scope on every call.
 */
class LocaleProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> Locale {

    override fun invoke(): Locale {
        // The requested type is inferred from the Locale return type.
        return callbacks.get(qualifier, parameters)
    }
}
