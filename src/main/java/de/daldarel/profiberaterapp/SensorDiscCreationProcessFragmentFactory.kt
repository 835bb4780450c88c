/*
 * Koin definition that builds the sensor disc creation fragment from a Bundle passed as a
 * definition parameter. It reads the parcelable view-model state stored in that bundle under the
 * state class's simple name and passes it to the fragment's newInstance.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.SensorDiscCreationProcessFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object SensorDiscCreationProcessFragmentFactory : (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, params: DefinitionParameters): Fragment {
        // A missing Bundle parameter raises DefinitionParameterException, so callers must pass one
        // when they request this definition.
        val bundle = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The state is stored in the bundle under the simple name of its class
        val simpleName = SensorDiscCreationProcessViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // API 33 and later use the typed getParcelable overload, and older releases fall back to
        // the deprecated untyped one. In both cases a missing key, or a null value under it,
        // throws ArgumentNullException carrying the key name.
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, SensorDiscCreationProcessViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<SensorDiscCreationProcessViewModel.State>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        return SensorDiscCreationProcessFragment.newInstance(state)
    }
}
