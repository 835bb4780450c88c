package de.daldarel.profiberaterapp.more

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.sso.OpenIdManager

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OpenIdManagerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Resolves OpenIdManager from the Koin default scope on every call; with null parameters none
     * are passed.
     */
    override fun invoke(): Any? =
        callbacks.getDefaultScope()
            .get(clazz = OpenIdManager::class, qualifier = qualifier, parameters = parameters)
}
