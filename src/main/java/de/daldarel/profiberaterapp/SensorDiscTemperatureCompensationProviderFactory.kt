/*
 * Returns, through Koin, the singleton SensorDiscTemperatureCompensationProviderImpl object and
 * ignores scope and parameters, so every injection receives that same instance.
 */
package de.daldarel.profiberaterapp

import de.daldarel.nfc.model.SensorDiscTemperatureCompensationProvider

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SensorDiscTemperatureCompensationProviderFactory :
        (Scope, DefinitionParameters) -> SensorDiscTemperatureCompensationProvider {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            SensorDiscTemperatureCompensationProviderImpl
}
