/*
 * Resolves an OpenIdManager from the Koin default scope of the given component each time it is
 * invoked, forwarding the optional qualifier and parameter supplier so the lookup can be deferred.
 */
package de.daldarel.profiberaterapp.main

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.sso.OpenIdManager
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class OpenIdManagerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : () -> OpenIdManager {
    override fun invoke(): OpenIdManager {
        return callbacks.getDefaultScope().get(qualifier = qualifier, parameters = function)
    }
}
