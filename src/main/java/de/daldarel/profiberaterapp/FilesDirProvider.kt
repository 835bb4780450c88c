/*
 * Koin definition that returns the application's private files directory, read from the
 * application passed at construction each time it is invoked.
 */
package de.daldarel.profiberaterapp

import java.io.File
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class FilesDirProvider(private val application: ProfiApplication) : (Scope, DefinitionParameters) -> File {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): File =
        application.filesDir
}
