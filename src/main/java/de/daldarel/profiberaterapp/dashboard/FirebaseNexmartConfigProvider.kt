/*
 * Resolves FirebaseNexmartConfig from the given component's Koin default scope and forwards the
 * optional qualifier and parameter factory.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.configuration.FirebaseNexmartConfig
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FirebaseNexmartConfigProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) :
    () -> FirebaseNexmartConfig {
    /**
     * Resolution runs on every invoke, so a missing definition fails at call time, not when the
     * provider is created.
     */
    override fun invoke(): FirebaseNexmartConfig =
        callbacks.getDefaultScope().get<FirebaseNexmartConfig>(
            FirebaseNexmartConfig::class,
            qualifier,
            parameters
        )
}
