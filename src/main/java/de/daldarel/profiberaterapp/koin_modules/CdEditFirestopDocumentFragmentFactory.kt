/*
 * Provides two Koin factories for the edit-firestop-document fragment that differ in what they
 * read from the Bundle. CdEditFirestopFragmentFactory reads the whole State, and
 * CdEditFirestopDocumentFragmentFactory reads the nested State.Data, each stored under its own
 * class's simple name. Both pass the value they read to an overload of
 * CdEditFirestopDocumentFragment.newInstance. The caller must store the matching type under the
 * matching key, because a bundle prepared for one factory holds nothing the other reads.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdEditFirestopDocumentFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import de.pelnora.common.exceptions.BundleNullException

internal object CdEditFirestopFragmentFactory :
    Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(
        factory: Scope,
        params: DefinitionParameters,
    ): Fragment {
        val bundle = params.getOrNull<Bundle>(Bundle::class) ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The state is stored in the bundle under its class's simple name
        val simpleName = CdEditFirestopDocumentViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        val parcelable: Parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CdEditFirestopDocumentViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        // The typed lookup on API 33 and later already checks the class, so on older versions this
        // cast is where a wrong type under the key shows up.
        val state = parcelable as CdEditFirestopDocumentViewModel.State
        return CdEditFirestopDocumentFragment.newInstance(state)
    }

}

internal object CdEditFirestopDocumentFragmentFactory :
    Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Fragment {
        val bundle: Bundle? = definitionParameters.get<Bundle>()
        // The key is the simple name of the nested Data class, not of State, unlike the factory
        // above.
        val simpleName = CdEditFirestopDocumentViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) throw BundleNullException
        // The typed getParcelable overload exists from API 33 on
        val parcelable: CdEditFirestopDocumentViewModel.State.Data? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CdEditFirestopDocumentViewModel.State.Data::class.java)
        } else {
            // The type argument of this deprecated call is inferred from the declared Data? type,
            // so no separate cast step follows.
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        // A null from either branch throws ArgumentNullException carrying the key, so newInstance
        // only ever receives a non-null Data.
        val arguments: CdEditFirestopDocumentViewModel.State.Data =
            parcelable ?: throw ArgumentNullException(simpleName)
        return CdEditFirestopDocumentFragment.newInstance(arguments)
    }
}
