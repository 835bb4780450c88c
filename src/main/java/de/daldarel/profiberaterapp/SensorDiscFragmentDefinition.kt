/*
 * Builds the sensor disc fragment from Koin definition parameters. A Bundle must be among the
 * parameters, the parcelable initial SensorDiscViewModel.State is read out of it, and that state
 * goes to the fragment's newInstance factory. If either the Bundle or the state is missing, an
 * exception is thrown and no fragment is created.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.ui.SensorDiscFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object SensorDiscFragmentDefinition : Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment {
        // Parameters are looked up by type, so the caller must pass a Bundle; otherwise the
        // exception names the full Bundle class.
        val bundle = parameters.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The initial state is stored in the bundle under the simple name of the state class.
        val simpleName = SensorDiscViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The class-typed getParcelable overload exists from API 33 (TIRAMISU) on, and older
        // devices use the deprecated untyped call. When the key is absent, both return null, which
        // the elvis turns into an ArgumentNullException carrying the key name.
        val initialState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, SensorDiscViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<SensorDiscViewModel.State>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        return SensorDiscFragment.newInstance(initialState)
    }
}
