/*
 * Creates the site view model for Koin from the same Bundle entry the fragment factory reads. It
 * starts a FeedbackSystemViewModel whose effects resolve repositories from this scope.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdSiteViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<CdSiteViewModel.State, CdSiteViewModel.Event, CdSiteViewModel.Request>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackSystemViewModel<CdSiteViewModel.State, CdSiteViewModel.Event, CdSiteViewModel.Request> {
		val bundle = parameters.get<Bundle>()
		// The parcelable is stored under the simple name of its class
		val simpleName = CdSiteViewModel.State.Data::class.java.simpleName
		DebugLog.d("BundleExtension", "simpleName: $simpleName")
		// The key is "Data", the simple name of the nested class. On API 33 and later the typed
		// overload checks the class, and an absent entry throws ArgumentNullException.
		val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			bundle.getParcelable(simpleName, CdSiteViewModel.State.Data::class.java)
		} else {
			bundle.getParcelable<CdSiteViewModel.State.Data>(simpleName)
		} ?: throw ArgumentNullException(simpleName)
		// The data is wrapped in State.LoadContent, so the view model starts in that state rather
		// than with the bare data.
		return FeedbackSystemViewModel(CdSiteViewModel.State.LoadContent(data), effects = CdSiteEffects(scope))
	}
}
