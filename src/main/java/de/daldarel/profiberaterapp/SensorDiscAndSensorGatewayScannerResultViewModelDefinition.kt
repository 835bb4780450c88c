/*
 * Builds the scanner result view model for sensor discs and sensor gateways from a Bundle passed
 * in the definition parameters. The initial State is restored from that bundle and handed to a
 * FeedbackSystemViewModel. Its effects go to
 * SensorDiscAndSensorGatewayScannerResultViewModel.effects with four repositories taken from the
 * scope. It needs no qualifier or application, so it is declared as a plain object.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SensorDiscAndSensorGatewayScannerResultViewModelDefinition :
    Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<SensorDiscAndSensorGatewayScannerResultViewModel.State, SensorDiscAndSensorGatewayScannerResultViewModel.Event, SensorDiscAndSensorGatewayScannerResultViewModel.Request>> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<SensorDiscAndSensorGatewayScannerResultViewModel.State, SensorDiscAndSensorGatewayScannerResultViewModel.Event, SensorDiscAndSensorGatewayScannerResultViewModel.Request> {
        val bundle: Bundle? = params.get<Bundle>()

        // The initial state is stored in the bundle under its class name
        val simpleName = SensorDiscAndSensorGatewayScannerResultViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // A null bundle stops resolution with BundleNullException before the state lookup.
        if (bundle == null) throw BundleNullException
        // The key is the simple name of the nested State class, "State", which is the same key the
        // result fragment definition reads, so one bundle can serve both. A missing entry raises
        // ArgumentNullException with that key.
        val state: SensorDiscAndSensorGatewayScannerResultViewModel.State =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The class-checked overload exists from API 33; older releases use the deprecated
                // form.
                bundle.getParcelable(simpleName, SensorDiscAndSensorGatewayScannerResultViewModel.State::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<SensorDiscAndSensorGatewayScannerResultViewModel.State>(simpleName)
            }) ?: throw ArgumentNullException(simpleName)

        // The repositories are fetched from the scope inside the effects lambda, so each run of
        // the lambda resolves them again instead of holding ones captured when the view model was
        // created.
        return FeedbackSystemViewModel(
            initialState = state,
            effects = {
                SensorDiscAndSensorGatewayScannerResultViewModel.effects(
                    request = it,
                    cmSitesRepository = scope.get<CmSitesRepository>(),
                    cmAreasRepository = scope.get<CmAreasRepository>(),
                    cmcdAreasRepository = scope.get<CmcdAreasRepository>(),
                    plansRepository = scope.get<CmcdPlansRepository>()
                )
            }
        )
    }
}
