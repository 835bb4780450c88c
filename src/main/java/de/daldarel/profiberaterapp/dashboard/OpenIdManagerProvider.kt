/*
 * Supplies OpenIdManager as a function object. Each invoke asks the Koin default scope of the
 * given component for an OpenIdManager with the stored qualifier and parameters, so no instance is
 * held here.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.sso.OpenIdManager

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class OpenIdManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> OpenIdManager {
    override fun invoke(): OpenIdManager =
        callbacks.getDefaultScope().get(OpenIdManager::class, qualifier, parameters)
}
