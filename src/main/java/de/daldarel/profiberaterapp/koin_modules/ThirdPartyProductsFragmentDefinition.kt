/*
 * Builds a ThirdPartyProductsFragment from the Bundle handed in as a Koin definition parameter. It
 * reads the ThirdPartyProductsViewModel.State.Data parcelable stored under its class's simple name
 * and fails with ArgumentNullException when that entry is absent.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.ThirdPartyProductsFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ThirdPartyProductsFragmentDefinition {
    operator fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): Fragment {

        val bundle = params.get<Bundle>()
        // The key resolves to "Data", the simple name of the nested class, and has to match the
        // key the sender used when filling the bundle.
        val simpleName = ThirdPartyProductsViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The typed getParcelable overload exists from API 33 on
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, ThirdPartyProductsViewModel.State.Data::class.java)
        } else {
            bundle.getParcelable(simpleName)
        }
        // Null from either branch becomes an ArgumentNullException carrying the key. The cast
        // matters for the untyped read below API 33, where another Parcelable under the same key
        // would throw ClassCastException.
        val data = (parcelable ?: throw ArgumentNullException(simpleName)) as ThirdPartyProductsViewModel.State.Data

        return ThirdPartyProductsFragment.newInstance(data)
    }
}
