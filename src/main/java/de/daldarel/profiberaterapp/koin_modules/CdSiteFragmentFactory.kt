/*
 * Builds the site fragment for Koin by reading a parcelled CdSiteViewModel.State.Data from the
 * Bundle parameter and passing it to CdSiteFragment.newInstance.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdSiteFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdSiteFragmentFactory : Function2<Scope, DefinitionParameters, Fragment> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment {
		val bundle = parameters.get<Bundle>()
		// The parcelable is stored under the simple name of its class
		val simpleName = CdSiteViewModel.State.Data::class.java.simpleName
		// The Java simple name of State.Data is just "Data", so that is the bundle key the caller
		// must use.
		DebugLog.d("BundleExtension", "simpleName: $simpleName")
		// API 33 and later use the class-checked getParcelable overload, and earlier ones use the
		// untyped call. A missing entry raises ArgumentNullException with the key.
		val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			bundle.getParcelable(simpleName, CdSiteViewModel.State.Data::class.java)
		} else {
			bundle.getParcelable<CdSiteViewModel.State.Data>(simpleName)
		} ?: throw ArgumentNullException(simpleName)
		return CdSiteFragment.newInstance(data)
	}
}
