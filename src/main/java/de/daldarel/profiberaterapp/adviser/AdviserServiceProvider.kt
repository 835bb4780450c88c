/*
 * Resolves an AdviserService from Koin at call time rather than at construction. Each invocation
 * looks up the default scope of the held component callbacks and requests the service with the
 * stored qualifier and parameter supplier, either of which may be null.
 */
package de.daldarel.profiberaterapp.adviser

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.adviser.services.AdviserService

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class AdviserServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> AdviserService? {
    override fun invoke(): AdviserService? {
        return callbacks
                .getDefaultScope()
                .get<AdviserService>(
                    qualifier = qualifier,
                    parameters = parameters
                )
    }
}
