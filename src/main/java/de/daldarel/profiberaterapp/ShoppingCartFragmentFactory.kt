/*
 * Koin definition that creates the shopping cart fragment from a Bundle definition parameter,
 * reading the parcelable ShoppingCartViewModel.State stored under that class's simple name and
 * passing it to newInstance.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.ShoppingCartFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object ShoppingCartFragmentFactory : (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, params: DefinitionParameters): Fragment {
        // Callers must supply a Bundle; otherwise DefinitionParameterException is thrown naming
        // the missing Bundle type.
        val bundle = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The state is stored in the bundle under the simple name of its class
        val simpleName = ShoppingCartViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // API 33 and later use the typed getParcelable overload and earlier versions the
        // deprecated one; if the key is absent or holds null, ArgumentNullException is thrown with
        // the key name.
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, ShoppingCartViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<ShoppingCartViewModel.State>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        return ShoppingCartFragment.newInstance(state)
    }
}
