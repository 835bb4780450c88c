/*
 * Builds the edit-area-map view model for Koin: it reads the Data parcelable from the Bundle
 * passed as a definition parameter, wraps it in the initial Show state and pairs it with
 * EditAreaMapEffects. A missing bundle or entry throws before any view model is built.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory class for creating instances of the [EditAreaMapViewModel].
 * Implements the [Function2] interface to define how the view model is constructed.
 */
internal object EditAreaMapViewModelFactory :
  (Scope, DefinitionParameters) -> FeedbackSystemViewModel<EditAreaMapViewModel.State, EditAreaMapViewModel.Event, Equatable>
{
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters,
  ): FeedbackSystemViewModel<EditAreaMapViewModel.State, EditAreaMapViewModel.Event, Equatable> {
    // The caller of the Koin lookup must supply the Bundle as a definition parameter.
    val bundleArgs: Bundle? = parameters.get<Bundle>()
    // The data is stored in the bundle under the simple name of its class.
    val simpleName = EditAreaMapViewModel.State.Data::class.java.simpleName
    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    if (bundleArgs == null) {
      throw BundleNullException
    }
    // From API 33 the typed overload is used; below it the untyped call returns any Parcelable, so
    // only the cast below checks the type.
    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      bundleArgs.getParcelable(simpleName, EditAreaMapViewModel.State.Data::class.java)
    } else {
      @Suppress("DEPRECATION")
      bundleArgs.getParcelable(simpleName)
    }
    if (parcelable == null) {
      throw ArgumentNullException(simpleName)
    }
    // A parcelable of another class under this key throws ClassCastException here.
    val data = parcelable as EditAreaMapViewModel.State.Data
    val initialState = EditAreaMapViewModel.State.Show(data)

    // EditAreaMapEffects returns an empty flow for every request.
    return FeedbackSystemViewModel(
      initialState = initialState,
      effects = EditAreaMapEffects,
    )
  }
}
