/*
 * Creates the scanner result fragment for sensor discs and sensor gateways. It restores the
 * fragment's State from a Bundle in the definition parameters and passes that state to the
 * fragment's newInstance factory.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultFragment
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SensorDiscScannerResultFragmentDefinition :
    Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Fragment {
        val bundle: Bundle? = params.get<Bundle>()

        // The state is stored in the bundle under its class name
        val simpleName = SensorDiscAndSensorGatewayScannerResultViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // With no bundle there is no state to restore, so resolution ends with
        // BundleNullException.
        if (bundle == null) throw BundleNullException
        // The state is read under the key "State", the same key the view model definition uses. A
        // missing entry throws ArgumentNullException naming that key, and API 33 and later use the
        // class-checked overload.
        val state: SensorDiscAndSensorGatewayScannerResultViewModel.State =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(simpleName, SensorDiscAndSensorGatewayScannerResultViewModel.State::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<SensorDiscAndSensorGatewayScannerResultViewModel.State>(simpleName)
            }) ?: throw ArgumentNullException(simpleName)

        return SensorDiscAndSensorGatewayScannerResultFragment.newInstance(state)
    }
}
