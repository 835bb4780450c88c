/*
 * Serves requests from the selected-articles browsing view model by passing each one to that view
 * model's effects function, along with a CatalogService resolved from the injected scope, and
 * returns the resulting event flow.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

internal class BrowseSelectedArticlesEffects(
    private val viewModel: Scope
) : (CoroutineScope, BrowseCatalogSelectedArticlesFragmentViewModel.Request) -> InfallibleFlow<BrowseCatalogSelectedArticlesFragmentViewModel.Event> {

    override fun invoke(
        coroutineScope: CoroutineScope,
        request: BrowseCatalogSelectedArticlesFragmentViewModel.Request
    ): InfallibleFlow<BrowseCatalogSelectedArticlesFragmentViewModel.Event> {
        // The catalog service is resolved from the stored scope on every call; the coroutine scope
        // argument is not passed on.
        return BrowseCatalogSelectedArticlesFragmentViewModel.effects(
            request = request,
            catalogService = viewModel.get<CatalogService>()
        )
    }
}
