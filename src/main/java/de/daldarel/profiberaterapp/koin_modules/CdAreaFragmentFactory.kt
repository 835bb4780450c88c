/*
 * Builds the area fragment from Koin definition parameters. It takes the passed Bundle, reads the
 * parcelled CdAreaViewModel.State stored under that class's simple name, and passes it to
 * CdAreaFragment.newInstance. A missing bundle or missing state raises an exception instead of
 * producing a default fragment.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdAreaFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object CdAreaFragmentFactory :
    Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(
        factory: Scope,
        params: DefinitionParameters,
    ): Fragment {
        // getOrNull finds the parameter by its type, so the Bundle may sit at any position among
        // the parameters.
        val bundle = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The state is stored in the bundle under its class's simple name
        val simpleName = CdAreaViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // From API 33 the typed overload is used, and older versions fall back to the deprecated
        // untyped call; a null from either branch throws ArgumentNullException with the key.
        val parcelable: Parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CdAreaViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        // Only the untyped lookup lets a different Parcelable type through, and this cast then
        // throws.
        val state = parcelable as CdAreaViewModel.State
        return CdAreaFragment.newInstance(state)
    }
}
