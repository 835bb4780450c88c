/*
 * Builds the edit-site fragment for Koin. It reads the parcelled edit-site state from the Bundle
 * passed as the definition parameter and hands it to CdEditSiteFragment.newInstance.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdEditSiteFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdEditSiteFragmentFactory : Function2<Scope, DefinitionParameters, Fragment> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment {
		val bundle = parameters.get<Bundle>()
		// The parcelable is stored under the simple name of its class
		val simpleName = CdEditSiteViewModel.State::class.java.simpleName
		// For a nested class the simple name drops the outer name, so the key here is "State".
		DebugLog.d("BundleExtension", "simpleName: $simpleName")
		// From API 33 (TIRAMISU) the class-checked getParcelable overload is used, and older
		// releases use the untyped one. An absent key gives null, which becomes
		// ArgumentNullException carrying the key.
		val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			bundle.getParcelable(simpleName, CdEditSiteViewModel.State::class.java)
		} else {
			bundle.getParcelable<CdEditSiteViewModel.State>(simpleName)
		} ?: throw ArgumentNullException(simpleName)
		return CdEditSiteFragment.newInstance(state)
	}
}
