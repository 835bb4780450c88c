/*
 * Loads the product variants for the given ids and opens them in the use-cases product screen. The
 * catalog service fetches the list with the cancellation token; the callback runs on the UI
 * thread, pushes a new UseCasesMultiProductVariantFragment with the products, use cases, variant
 * index and the state's request tagged with its firestop type, then logs the adviser-to-product
 * event.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment
import de.daldarel.profiberaterapp.adviser.VariantIndex
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.navigationController

private class LoadProductList(private val context: ExecutionContext<*, FirestopSearchResultComponent.State, FirestopSearchResultComponent.Action>,
                              private val ids: List<String>,
                              private val cancellationToken: CancellationToken,
                              private val variantIndex: Int?,
                              private val useCases: List<UseCase>) : ((FirestopSearchResultComponent.State) -> Task<Unit>) {
    override fun invoke(state: FirestopSearchResultComponent.State): Task<Unit> {
        // The cast throws unless the component was run with ExecuteArgs.
        val args = context.args as FirestopSearchResultComponent.ExecuteArgs
        return args.catalogService.productList(ids, cancellationToken)
            .onSuccessResult(Task.UI_THREAD_EXECUTOR) { productVariantResponses ->
                context.navigationController?.run {
                    push(UseCasesMultiProductVariantFragment.newInstance(
                        products = productVariantResponses.map { it.productVariant },
                        variantIndex = VariantIndex(variantIndex ?: 0),
                        useCases = useCases,
                        request = state.request.requestWithFirestopTypeId(state.firestopRequestType)
                    ))
                }
                context.logEventAdviserToProduct(productVariantResponses)
            }
    }
}
