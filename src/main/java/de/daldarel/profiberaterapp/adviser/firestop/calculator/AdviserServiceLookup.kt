/*
 * Resolves an AdviserService from the given component's default Koin scope, using the stored
 * qualifier and parameter factory. Each call does a fresh lookup and caches nothing.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.adviser.services.AdviserService

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class AdviserServiceLookup(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : () -> AdviserService {
    override fun invoke() = callbacks.getDefaultScope().get<AdviserService>(qualifier, parameters)
}
