package de.daldarel.profiberaterapp.adviser

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@PublishedApi
internal class AdviserServiceProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?) : () -> AdviserService? {

    /**
     * Resolves again on every call from the callbacks' default Koin scope; nothing is cached here.
     */
    override fun invoke(): AdviserService? {
        return callbacks.getDefaultScope().get<AdviserService>(qualifier, parameters)
    }

}
