/*
 * Creates the category filter dialog for Koin from a Bundle passed as a definition parameter. The
 * CategoryFilterViewModel.State stored in that Bundle is read and handed to
 * CategoryFilterFragment.newInstance. If the Bundle or the state entry is missing, an exception is
 * thrown instead of a fragment being returned.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import de.daldarel.profiberaterapp.catalog.CategoryFilterFragment
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object CategoryFilterFragmentDefinition : (Scope, DefinitionParameters) -> DialogFragment {

    override fun invoke(factory: Scope, params: DefinitionParameters): DialogFragment {
        // getOrNull gives null when no Bundle was passed, and the elvis turns that into Koin's
        // DefinitionParameterException.
        val bundle: Bundle? = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The lookup key is the nested class's simple name, "State", so the caller must have
        // stored the state under exactly that key.
        val simpleName = CategoryFilterViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // From API 33 (TIRAMISU) the typed getParcelable overload is used; older releases need the
        // deprecated untyped one.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CategoryFilterViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        if (parcelable == null) {
            throw ArgumentNullException(simpleName)
        }
        // With the untyped lookup, a different Parcelable stored under the key would fail here
        // with ClassCastException.
        return CategoryFilterFragment.newInstance(parcelable as CategoryFilterViewModel.State)
    }
}
