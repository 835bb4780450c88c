/*
 * Resolves an AlertDialogProvider from the Koin default scope of the given component on each
 * invoke, passing the optional qualifier and lazy parameter supplier through unchanged, so it can
 * serve as a deferred getter.
 */
package de.daldarel.profiberaterapp.main

import android.content.ComponentCallbacks
import de.pelnora.common.util.AlertDialogProvider
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class AlertDialogProviderLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : () -> AlertDialogProvider {
    override fun invoke(): AlertDialogProvider {
        return callbacks.getDefaultScope().get(qualifier = qualifier, parameters = function)
    }
}
