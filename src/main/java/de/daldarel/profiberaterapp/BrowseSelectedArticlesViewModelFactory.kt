/*
 * Builds the view model behind the selected-articles browsing screen. It reads the changed service
 * packages from the Bundle parameter the same way the fragment factory does and wraps them in an
 * initial Load state. Requests are served by BrowseSelectedArticlesEffects, bound to the scope
 * that asked for the view model.
 */
package de.daldarel.profiberaterapp

import de.pelnora.common.util.getArrayList
import android.os.Bundle
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrowseSelectedArticlesViewModelFactory :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<BrowseCatalogSelectedArticlesFragmentViewModel.State, BrowseCatalogSelectedArticlesFragmentViewModel.Event, BrowseCatalogSelectedArticlesFragmentViewModel.Request> {

    override fun invoke(
        scope: Scope,
        parameterAccessor: DefinitionParameters
    ): FeedbackSystemViewModel<BrowseCatalogSelectedArticlesFragmentViewModel.State, BrowseCatalogSelectedArticlesFragmentViewModel.Event, BrowseCatalogSelectedArticlesFragmentViewModel.Request> {
        val args = parameterAccessor.get<Bundle>()
        // With no list in the bundle, the view model starts with an empty set of changed packages
        // instead of failing.
        val changedServicePackages: ArrayList<CdProtocolNavigationProtocol> =
            args.getArrayList<CdProtocolNavigationProtocol>() ?: arrayListOf()

        // The second Data argument always starts as an empty list here.
        return FeedbackSystemViewModel(
            BrowseCatalogSelectedArticlesFragmentViewModel.State.Load(
                data = BrowseCatalogSelectedArticlesFragmentViewModel.State.Data(
                    changedServicePackages,
                    emptyList()
                )
            ),
            effects = BrowseSelectedArticlesEffects(scope)
        )
    }
}
