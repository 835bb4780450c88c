/*
 * Creates the CategoryFilterViewModel for Koin. Its initial CategoryFilterViewModel.State is read
 * from a Bundle given as a definition parameter and becomes the starting state of a
 * FeedbackSystemViewModel. Requests are passed to CategoryFilterViewModel.effects together with
 * the ApolloRepository from the same scope.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.graphql.ApolloRepository
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object CategoryFilterViewModelDefinition :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<CategoryFilterViewModel.State, CategoryFilterViewModel.Event, CategoryFilterViewModel.Request> {

    override fun invoke(
        factory: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<CategoryFilterViewModel.State, CategoryFilterViewModel.Event, CategoryFilterViewModel.Request> {
        // Koin's getOrNull returns null for an absent Bundle, and the elvis converts that into a
        // DefinitionParameterException.
        val bundle: Bundle? = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // This is the key under which the state must have been put: the nested class's simple
        // name, "State".
        val simpleName = CategoryFilterViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // API 33 and newer use the type-checked getParcelable; earlier versions fall back to the
        // deprecated overload.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, CategoryFilterViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        // A missing entry throws ArgumentNullException with the key as its argument; a present
        // value is cast to the state type.
        val state = (parcelable ?: throw ArgumentNullException(simpleName)) as CategoryFilterViewModel.State
        return FeedbackSystemViewModel<CategoryFilterViewModel.State, CategoryFilterViewModel.Event, CategoryFilterViewModel.Request>(state) { request ->
            CategoryFilterViewModel.effects(request, factory.get<ApolloRepository>())
        }
    }
}
