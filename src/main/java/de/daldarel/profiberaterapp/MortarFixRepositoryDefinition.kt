/*
 * Koin definition building the mortar fix repository from the scope's mortar fix service. The
 * language is wrapped in a lambda, so the current Language is taken from the scope each time the
 * lambda is invoked, not when the repository is built.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.data.service.MortarFixRepository
import de.daldarel.profiberaterapp.fischer_connect.data.service.MortarFixService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MortarFixRepositoryDefinition : (Scope, DefinitionParameters) -> MortarFixRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MortarFixRepository =
        MortarFixRepository(
            service = scope.get<MortarFixService>(),
            language = { scope.get<Language>() },
        )
}
