/*
 * Koin definition that rebuilds the shopping-cart view model from a Bundle parameter. It reads the
 * parcelled initial state stored under the simple name of the state class, and fails if either the
 * bundle or that state is missing. It then wires effects to the shopping-cart repository and the
 * application's string lookup.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Holds the application so that the effects lambda can pass its getString to the shopping-cart
 * effects.
 */
class ShoppingCartViewModelDefinition(
    val application: ProfiApplication
) : (Scope, DefinitionParameters) -> FeedbackSystemViewModel<ShoppingCartViewModel.State, ShoppingCartViewModel.Event, ShoppingCartViewModel.Request> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<ShoppingCartViewModel.State, ShoppingCartViewModel.Event, ShoppingCartViewModel.Request> {
        val bundle: Bundle? = parameters.get<Bundle>()
        // The initial state is parcelled under the simple name of the state class
        val simpleName = ShoppingCartViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // A missing bundle is reported as BundleNullException before any lookup by key takes
        // place.
        if (bundle == null) {
            throw BundleNullException
        }
        // On API 33 (TIRAMISU) and later the class-checked getParcelable is used; older releases
        // use the untyped call and rely on the cast below.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, ShoppingCartViewModel.State::class.java)
        } else {
            bundle.getParcelable<Parcelable>(simpleName)
        }
        // A bundle with no entry under the key yields null, which is reported as
        // ArgumentNullException naming that key.
        if (parcelable == null) {
            throw ArgumentNullException(simpleName)
        }
        val state = parcelable as ShoppingCartViewModel.State

        return FeedbackSystemViewModel(
            initialState = state,
            effects = { request ->
                ShoppingCartViewModel.effects(
                    request,
                    scope.get<ShoppingCartRepository>(),
                    application.getString
                )
            }
        )
    }
}
