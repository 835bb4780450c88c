/*
 * Builds the ThirdPartyProductsViewModel from State.Data, read from the Bundle in the definition
 * parameters with the same key and null handling as ThirdPartyProductsFragmentDefinition. It
 * returns a FeedbackSystemViewModel that starts in State.Load(data) and uses
 * ThirdPartyProductsEffects as its effects function.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ThirdPartyProductsViewModelDefinition {
    operator fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<ThirdPartyProductsViewModel.State, ThirdPartyProductsViewModel.Event, ThirdPartyProductsViewModel.Request> {

        val bundle = params.get<Bundle>()
        // State.Data yields "Data", so this definition and the fragment definition read the same
        // key.
        val simpleName = ThirdPartyProductsViewModel.State.Data::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The typed getParcelable overload exists from API 33 on
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, ThirdPartyProductsViewModel.State.Data::class.java)
        } else {
            bundle.getParcelable(simpleName)
        }
        // A missing entry fails here with ArgumentNullException, before any effects object or
        // initial state is created.
        val data = (parcelable ?: throw ArgumentNullException(simpleName)) as ThirdPartyProductsViewModel.State.Data
        val effects = ThirdPartyProductsEffects(scope)
        // The view model starts in Load carrying the data, so its first state already holds what
        // the bundle supplied.
        val initialState = ThirdPartyProductsViewModel.State.Load(data)

        return FeedbackSystemViewModel(initialState, effects = effects)
    }
}
