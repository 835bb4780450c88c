/*
 * Creates the view model behind the search result component for Koin. A Bundle passed as a
 * definition parameter must carry a SearchResultComponentViewModel.State under the state class's
 * simple name. That state seeds a FeedbackSystemViewModel, and each request goes to
 * SearchResultComponentViewModel.effects together with the ApolloRepository and CatalogService
 * from the scope.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.graphql.ApolloRepository
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object SearchResultComponentViewModelDefinition :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SearchResultComponentViewModel.State, SearchResultComponentViewModel.Event, SearchResultComponentViewModel.Request> {

    override fun invoke(
        factory: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<SearchResultComponentViewModel.State, SearchResultComponentViewModel.Event, SearchResultComponentViewModel.Request> {
        // getOrNull yields null if the caller passed no Bundle, and that case is reported as
        // Koin's DefinitionParameterException.
        val bundle: Bundle? = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        val simpleName = SearchResultComponentViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // On API 33 and later, the getParcelable overload that takes the expected class is used;
        // older devices use the deprecated one.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, SearchResultComponentViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        // A null lookup throws ArgumentNullException with the key; otherwise the value is cast to
        // the state.
        val state = (parcelable ?: throw ArgumentNullException(simpleName)) as SearchResultComponentViewModel.State
        return FeedbackSystemViewModel<SearchResultComponentViewModel.State, SearchResultComponentViewModel.Event, SearchResultComponentViewModel.Request>(state) { request ->
            SearchResultComponentViewModel.effects(
                request,
                factory.get<ApolloRepository>(),
                factory.get<CatalogService>()
            )
        }
    }
}
