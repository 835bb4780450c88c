/*
 * Koin definition that builds a DefaultDownloadService around the OkHttpClient resolved from the
 * scope, so the scope must already provide an OkHttpClient.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.util.DefaultDownloadService
import de.daldarel.profiberaterapp.util.DownloadService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DownloadServiceFactory : (Scope, DefinitionParameters) -> DownloadService {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): DownloadService =
        DefaultDownloadService(okHttpClient = scope.get())
}
