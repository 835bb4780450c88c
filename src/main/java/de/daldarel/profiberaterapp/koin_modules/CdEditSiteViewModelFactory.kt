/*
 * Creates the edit-site view model for Koin. It reads the initial CdEditSiteViewModel.State from
 * the Bundle parameter and starts a FeedbackSystemViewModel with that state and a
 * CdEditSiteEffects bound to the same scope.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdEditSiteViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<CdEditSiteViewModel.State, CdEditSiteViewModel.Event, CdEditSiteViewModel.Request>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackSystemViewModel<CdEditSiteViewModel.State, CdEditSiteViewModel.Event, CdEditSiteViewModel.Request> {
		val bundle = parameters.get<Bundle>()
		// The parcelable is stored under the simple name of its class
		val simpleName = CdEditSiteViewModel.State::class.java.simpleName
		DebugLog.d("BundleExtension", "simpleName: $simpleName")
		// The key is "State", the simple name of the nested class. API 33 and later use the
		// class-checked overload, and earlier releases use the untyped one. A missing entry throws
		// ArgumentNullException with the key.
		val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			bundle.getParcelable(simpleName, CdEditSiteViewModel.State::class.java)
		} else {
			bundle.getParcelable<CdEditSiteViewModel.State>(simpleName)
		} ?: throw ArgumentNullException(simpleName)
		// The effects object keeps the scope, so repositories are resolved when requests arrive
		// rather than here.
		return FeedbackSystemViewModel(state, effects = CdEditSiteEffects(scope))
	}
}
