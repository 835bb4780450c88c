/*
 * Builds the product family FeedbackSystemViewModel from a Bundle passed as the first definition
 * parameter. It reads the initial Init state stored under the Init class's simple name. It fails
 * with an exception when the bundle or that entry is missing, and wires in NgProductFamilyEffects
 * to handle later requests.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Creates [NgProductFamilyViewModel] as [FeedbackSystemViewModel]
 */
internal class NgProductFamilyViewModelCreator(private val application: ProfiApplication) :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<
            NgProductFamilyViewModel.State,
            NgProductFamilyViewModel.Event,
            NgProductFamilyViewModel.Request
            > {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<
            NgProductFamilyViewModel.State,
            NgProductFamilyViewModel.Event,
            NgProductFamilyViewModel.Request
            > {
        // The initial state is stored in the bundle under the simple name of its class
        val bundle: Bundle? = params.get<Bundle>()
        // The key is the simple class name, so the code that fills the bundle must use the same
        // string, and renaming the Init class changes the key.
        val simpleName = NgProductFamilyViewModel.State.Init::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // A missing bundle stops creation with BundleNullException before any lookup.
        if (bundle == null) {
            throw BundleNullException
        }
        // The typed getParcelable overload is only available from API 33 on
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, NgProductFamilyViewModel.State.Init::class.java)
        } else {
            // On older versions the untyped call returns whatever Parcelable is stored under the
            // key, with no type check.
            bundle.getParcelable(simpleName)
        }
        // An absent entry is reported with the key name, so the message shows which entry was
        // expected.
        if (parcelable == null) {
            throw ArgumentNullException(simpleName)
        }
        // On API 33 and up the typed lookup guarantees an Init here; below that, a different
        // Parcelable stored under the key would make this cast throw ClassCastException.
        return FeedbackSystemViewModel(
            initialState = parcelable as NgProductFamilyViewModel.State.Init,
            effects = NgProductFamilyEffects(
                scope = scope,
                application = application
            )
        )
    }

}
