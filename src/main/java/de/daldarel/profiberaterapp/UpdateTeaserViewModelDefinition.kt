/*
 * Koin definition that rebuilds the update-teaser view model from a Bundle parameter. It reads the
 * parcelled initial state under the simple name of the state class, and fails if the bundle or the
 * state is missing. Its effects receive the application's string lookup and a callback that
 * records, in the default shared preferences, that a new version was installed.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel
import de.daldarel.profiberaterapp.util.exceptions.saveNewVersionInstalled
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The application serves as the Context for shared preferences and as the source of getString.
 */
class UpdateTeaserViewModelDefinition(
    private val application: ProfiApplication
) :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<UpdateTeaserViewModel.State, UpdateTeaserViewModel.Event, UpdateTeaserViewModel.Request> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<UpdateTeaserViewModel.State, UpdateTeaserViewModel.Event, UpdateTeaserViewModel.Request> {
        val bundle: Bundle? = parameters.get<Bundle>()
        // The initial state is parcelled under the simple name of the state class
        val simpleName = UpdateTeaserViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // API 33 and later use the class-checked getParcelable; older releases use the untyped
        // overload and depend on the cast below.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, UpdateTeaserViewModel.State::class.java)
        } else {
            bundle.getParcelable<Parcelable>(simpleName)
        }
        if (parcelable == null) {
            throw ArgumentNullException(simpleName)
        }
        val state = parcelable as UpdateTeaserViewModel.State

        // The default shared preferences are fetched inside the effects lambda, once per request,
        // and saveNewVersionInstalled is passed as a reference bound to them.
        return FeedbackSystemViewModel(
            initialState = state,
            effects = { request ->
                val preferences = PreferenceManager.getDefaultSharedPreferences(application)
                UpdateTeaserViewModel.effects(
                    request,
                    application.getString,
                    preferences::saveNewVersionInstalled
                )
            },
        )
    }
}
