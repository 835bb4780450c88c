/*
 * Koin definition that reads the text of the application asset named configurations and hands it
 * out as a typed configuration string.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.pelnora.common.util.extensions.assetAsString
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class FirebaseConfigurationsProvider(private val application: ProfiApplication) :
    (Scope, DefinitionParameters) -> FirebaseFischerConfig.FirebaseFischerConfigurationsString {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): FirebaseFischerConfig.FirebaseFischerConfigurationsString {
        // The raw text is wrapped in the holder type, so it can be injected by that type rather
        // than as an ordinary String.
        return FirebaseFischerConfig.FirebaseFischerConfigurationsString(application.resources.assetAsString("configurations"))
    }
}
