/*
 * Creates the area screen's FeedbackSystemViewModel from Koin definition parameters. The State
 * read from the passed Bundle becomes its initial state, and a CdAreaEffects bound to the same
 * Koin scope supplies its effects. The bundle and key rules match the area fragment factory, so
 * the same bundle serves both.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object CdAreaViewModelFactory :
    Function2<Scope, DefinitionParameters,
            FeedbackSystemViewModel<CdAreaViewModel.State, CdAreaViewModel.Event, CdAreaViewModel.Request>> {
    override fun invoke(
        viewModel: Scope,
        params: DefinitionParameters,
    ): FeedbackSystemViewModel<CdAreaViewModel.State, CdAreaViewModel.Event, CdAreaViewModel.Request> {
        // If no Bundle is among the parameters, this throws DefinitionParameterException with the
        // Bundle class's full name.
        val bundle = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The state is stored in the bundle under its class's simple name
        val simpleName = CdAreaViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        val parcelable: Parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CdAreaViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        // On versions below API 33 the lookup does not check the class, so a wrong type under the
        // key fails at this cast.
        val state = parcelable as CdAreaViewModel.State
        // The scope received as viewModel is handed to CdAreaEffects, which resolves repositories
        // from it on each request instead of at creation.
        return FeedbackSystemViewModel(
            initialState = state,
            effects = CdAreaEffects(viewModel),
        )
    }
}
