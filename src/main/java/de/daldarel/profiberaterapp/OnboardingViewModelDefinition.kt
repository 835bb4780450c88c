/*
 * Creates the OnboardingViewModel for Koin. Its starting OnboardingViewModel.State is taken from a
 * Bundle passed as a definition parameter. Every request is answered by
 * OnboardingViewModel.effects(), which receives neither the request nor any dependency.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object OnboardingViewModelDefinition :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<OnboardingViewModel.State, OnboardingViewModel.Event, OnboardingViewModel.Request> {

    override fun invoke(
        factory: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<OnboardingViewModel.State, OnboardingViewModel.Event, OnboardingViewModel.Request> {
        // If there is no Bundle among the parameters, getOrNull returns null and
        // DefinitionParameterException is thrown here.
        val bundle: Bundle? = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The Bundle key is the simple name of the state class, "State", and must match the key
        // the caller wrote.
        val simpleName = OnboardingViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // The getParcelable overload that takes a Class exists only from API 33; below that, the
        // deprecated variant is used with its warning suppressed.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, OnboardingViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        // Without an entry under the key, ArgumentNullException is thrown with the key as its
        // argument; otherwise the value is cast to OnboardingViewModel.State.
        val state = (parcelable ?: throw ArgumentNullException(simpleName)) as OnboardingViewModel.State
        return FeedbackSystemViewModel<OnboardingViewModel.State, OnboardingViewModel.Event, OnboardingViewModel.Request>(state) { request ->
            OnboardingViewModel.effects()
        }
    }
}
