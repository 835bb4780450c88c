/*
 * Builds an ApolloRepository for Koin: a client created from the GraphQL base URL is wrapped in an
 * ApolloService and combined with the base-site id from the scope.
 */
package de.daldarel.profiberaterapp

import de.daldarel.graphql.ApolloRepository
import de.daldarel.graphql.ApolloService
import de.daldarel.graphql.createApolloClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import java.util.Locale

internal class ApolloRepositoryDefinition(
    private val graphQlBaseUrl: String
) : (Scope, DefinitionParameters) -> ApolloRepository {

    override fun invoke(scope: Scope, params: DefinitionParameters): ApolloRepository =
        with(createApolloClient(graphQlBaseUrl)) {
            ApolloRepository(
                ApolloService(this),
                scope.get<String>(ProfiApplication.BASE_SITE_ID),
                { scope.get<Locale>() },
                { scope.get<Locale>().toString() }
            )
        }
}
