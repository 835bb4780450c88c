/*
 * Creates the third-party product editing view model for Koin. It reads parcelled
 * EditThirdPartyProductViewModel.State.Data from the Bundle parameter, wraps it in State.Load as
 * the starting state and attaches effects bound to the same scope.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditThirdPartyProductViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<EditThirdPartyProductViewModel.State, EditThirdPartyProductViewModel.Event, EditThirdPartyProductViewModel.Request>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackSystemViewModel<EditThirdPartyProductViewModel.State, EditThirdPartyProductViewModel.Event, EditThirdPartyProductViewModel.Request> {
		val bundle = parameters.get<Bundle>()
		// The parcelable is stored under the simple name of its class
		val simpleName = EditThirdPartyProductViewModel.State.Data::class.java.simpleName
		// The key is "Data", the simple name of the nested class, which is the same string the
		// site factories read.
		DebugLog.d("BundleExtension", "simpleName: $simpleName")
		// API 33 and later use the class-checked overload, and earlier releases use the untyped
		// one. A missing entry throws ArgumentNullException with the key.
		val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			bundle.getParcelable(simpleName, EditThirdPartyProductViewModel.State.Data::class.java)
		} else {
			bundle.getParcelable<EditThirdPartyProductViewModel.State.Data>(simpleName)
		} ?: throw ArgumentNullException(simpleName)
		return FeedbackSystemViewModel(EditThirdPartyProductViewModel.State.Load(data), effects = EditThirdPartyProductEffects(scope))
	}
}
