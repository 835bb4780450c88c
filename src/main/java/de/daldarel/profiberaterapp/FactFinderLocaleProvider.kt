/*
 * Resolves a Locale from the Koin scope each time it is invoked.
 */
package de.daldarel.profiberaterapp

import java.util.Locale
import org.koin.core.scope.Scope

internal class FactFinderLocaleProvider(private val scope: Scope) : () -> Locale {
    override fun invoke(): Locale = scope.get()
}
