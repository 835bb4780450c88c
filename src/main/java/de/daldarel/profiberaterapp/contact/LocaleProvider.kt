/*
 * Gives back a Locale each time it is called by resolving it from the Koin default scope of the
 * given component.
 */
package de.daldarel.profiberaterapp.contact

import android.content.ComponentCallbacks

import java.util.Locale

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class LocaleProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : () -> Locale {
    override fun invoke(): Locale {
        // The lookup runs on every call and nothing is cached, so each call returns whatever the
        // scope currently provides.
        return callbacks.getDefaultScope().get(Locale::class, qualifier, parameters)
    }
}
