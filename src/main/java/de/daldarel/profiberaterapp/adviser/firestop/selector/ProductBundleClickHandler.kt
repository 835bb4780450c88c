/*
 * Turns a product tap into an OpenProductBundleCell action dispatched on the render context,
 * passing the article ids, use cases and index unchanged.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.pelnora.common.util.flux.RenderContext

internal class ProductBundleClickHandler(private val renderContext: RenderContext<*, FirestopSearchResultComponent.State, FirestopSearchResultComponent.Action>) :
    (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit {
    override fun invoke(ids: List<String>, usecases: List<FirestopAdviseUseCase>, index: Int?) {
        renderContext.dispatch(
            FirestopSearchResultComponent.Action.OpenProductBundleCell(
                ids,
                usecases,
                index
            )
        )
    }
}
