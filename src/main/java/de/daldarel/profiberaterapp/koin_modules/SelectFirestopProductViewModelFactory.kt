package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to create an instance of the
 * [SelectFirestopProductViewModel].
 */
internal object SelectFirestopProductViewModelFactory :
  (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SelectFirestopProductViewModel.State, SelectFirestopProductViewModel.Event, SelectFirestopProductViewModel.Request> {
  /**
   * Invokes the factory method to create the view model.
   * @param scope The current Koin scope.
   * @param parameters The parameters for creating the view model.
   * @return A new instance of [FeedbackSystemViewModel].
   */
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters,
  ): FeedbackSystemViewModel<SelectFirestopProductViewModel.State, SelectFirestopProductViewModel.Event, SelectFirestopProductViewModel.Request> {
    // The bundle is taken from the Koin parameters by type; a bundle that is passed but is null
    // still fails below.
    val argumentsBundle: Bundle? = parameters.get<Bundle>()
    // The data is stored in the bundle under the simple name of its class.
    val simpleName = SelectFirestopProductViewModel.State.Data::class.java.simpleName
    // The logged key is "Data", the simple name of the nested class, not "State.Data".
    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    if (argumentsBundle == null) {
      throw BundleNullException
    }
    // The typed overload exists only from API 33; earlier releases need the deprecated untyped
    // call.
    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      argumentsBundle.getParcelable(simpleName, SelectFirestopProductViewModel.State.Data::class.java)
    } else {
      @Suppress("DEPRECATION")
      argumentsBundle.getParcelable(simpleName)
    }
    // A null here means the key is absent, or on API 33+ that the value is of another class.
    if (parcelable == null) {
      throw ArgumentNullException(simpleName)
    }
    val dataState = parcelable as SelectFirestopProductViewModel.State.Data

    // The view model starts in SelectFirestopProduct with the unpacked data; its effects share
    // this factory's Koin scope for repository lookups.
    return FeedbackSystemViewModel(
      initialState = SelectFirestopProductViewModel.State.SelectFirestopProduct(dataState),
      effects = SelectFirestopProductEffects(scope)
    )
  }
}
