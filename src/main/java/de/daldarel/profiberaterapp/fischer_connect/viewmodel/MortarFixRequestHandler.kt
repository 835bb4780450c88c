/*
 * Maps each mortar adviser request to one suspend call on the mortar repository or the catalog,
 * and wraps the result in the matching Data event. The sheet flag and the previous state pass
 * through unchanged. Unlike MortarFixViewModel.effects, this function catches no exception, so any
 * failure reaches the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.data.service.MortarFixRepository

suspend fun handleMortarFixRequest(
    request: MortarFixViewModel.Request,
    repository: MortarFixRepository,
    service: CatalogService,
): MortarFixViewModel.Event = when (request) {
    is MortarFixViewModel.Request.LoadConfig -> {
        MortarFixViewModel.Event.Data.ConfigLoaded(
            adviserConfiguration = repository.configuration(),
        )
    }

    is MortarFixViewModel.Request.Filter -> {
        MortarFixViewModel.Event.Data.Filtered(
            adviserFacets = repository.filter(request.filter),
            isBottomSheetVisible = request.hideSheetAfterRequest,
            previousState = request.previousState,
        )
    }

    is MortarFixViewModel.Request.Compute -> {
        MortarFixViewModel.Event.Data.Computed(
            adviserCompute = repository.compute(request.compute),
            previousState = request.previousState,
        )
    }

    is MortarFixViewModel.Request.LoadProductVariant -> {
        // Only the first product returned for the article number is used, and first() throws when
        // the catalog returns none.
        MortarFixViewModel.Event.Data.ProductVariantLoaded(
            productVariant = service
                .productList(listOf(request.articleNumber))
                .first(),
        )
    }

    is MortarFixViewModel.Request.CreatePdf -> {
        MortarFixViewModel.Event.Data.PdfCreated(
            pdf = repository.pdf(request.articleNumber.value, request.compute)
        )
    }
}
