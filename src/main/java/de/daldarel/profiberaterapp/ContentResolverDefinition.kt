/*
 * Koin definition that returns the application's ContentResolver, ignoring both the scope and any
 * definition parameters passed in.
 */
package de.daldarel.profiberaterapp

import android.content.ContentResolver

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ContentResolverDefinition(private val application: ProfiApplication) : (Scope, DefinitionParameters) -> ContentResolver {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContentResolver = application.contentResolver
}
