/*
 * Drives the firestop adviser result list as a flux component. A State holds the request, the
 * category and the fetched advises, the execute block routes Actions to helper functions, and the
 * render block only toggles the view's visibility. Showing the component starts a selector request
 * with the stored category and request, writes the returned advises into the store and sets
 * renderComponent. Choosing a product bundle fetches its product variants, logs an event and
 * pushes a variant fragment that carries the current request. Clearing rebuilds the initial state
 * but keeps the firestop request type, which also hides the view again.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import bolts.CancellationToken
import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FirestopAdvise
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.ProductVariantResponse
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.extensions.handleProgress
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.HasFragment
import android.view.View
import bolts.Task
import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment
import de.daldarel.profiberaterapp.adviser.VariantIndex
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.navigationController

class FirestopSearchResultComponent {

    sealed class Action : FluxComponent.Action {
        object ShowFirestopSearchResultComponent : Action()

        object Clear : Action()

        /**
         * The execute block has no branch for GoBack, so dispatching it runs nothing and yields
         * TaskExtensions.unit.
         */
        object GoBack : Action()

        /**
         * The ids are passed to the catalog product lookup; a null variantIndex is pushed as
         * VariantIndex(0).
         */
        class OpenProductBundleCell(
            val ids: List<String>,
            val useCases: List<FirestopAdviseUseCase>,
            val variantIndex: Int?
        ) : Action()
    }

    class RenderArgs<F : Fragment>(val fragment: F)

    class ExecuteArgs<F : Fragment>(
        override val fragment: F,
        val adviserService: AdviserService,
        val catalogService: CatalogService
    ) : HasFragment<F>

    sealed class ListItem {
        class CategoryCell(
            val product: FixingAdviseResponse.Product,
            val useCases: List<FirestopAdviseUseCase>
        ) : ListItem()

        class ProductBundleCell(
            val products: List<FixingAdviseResponse.Product>,
            val useCases: List<FirestopAdviseUseCase>
        ) : ListItem()
    }

    /**
     * renderComponent decides the view's visibility and starts false, and advises is filled only
     * by a successful selector request. The cancellation source is transient: writeToParcel does
     * not keep it and writes a null in its place.
     */
    data class State(
        override val title: String,
        val request: AdviceRequest,
        val firestopRequestType: String,
        val categoryId: String,
        val renderComponent: Boolean = false,
        val advises: List<FirestopAdvise> = emptyList(),
        @Transient override val cancellation: CancellationTokenSource? = null,
        override val processState: ProcessState
    ) : FluxComponent.TitledState, CancellationState<State> {

        /**
         * Replaces only the process state and the cancellation source, and keeps request, category
         * and advises as they are.
         */
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?) = copy(
            cancellation = cancellation,
            processState = processState
        )

        // Advises with several products become a bundle cell, all others a single category cell.
        fun advicesToListItems(): List<ListItem> {
            // Each advise needs at least one product. Three products give a ProductBundleCell and
            // one gives a CategoryCell, while an empty product list reaches products[0] and throws
            // IndexOutOfBoundsException.
            return advises.map {
                if (it.products.size > 1) {
                    ListItem.ProductBundleCell(
                        products = it.products,
                        useCases = it.useCases
                    )
                } else {
                    ListItem.CategoryCell(
                        product = it.products[0],
                        useCases = it.useCases
                    )
                }
            }
        }

        override fun describeContents() = 0

        /**
         * Fields are written in exactly the order Creator.createFromParcel reads them back, so any
         * change here must be mirrored there.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            request.writeToParcel(out, flags)
            out.writeString(firestopRequestType)
            out.writeString(categoryId)
            out.writeInt(if (renderComponent) 1 else 0)
            // The count comes first so the reader knows how many advises follow; with two advises
            // it writes 2, then each advise in turn.
            out.writeInt(advises.size)
            advises.forEach { it.writeToParcel(out, flags) }
            // The live cancellation source is never written; a null goes through NullParceler so
            // the slot still exists for the reader's NullParceler.create.
            with(NullParceler) { null.write(out, flags) }
            out.writeParcelable(processState, flags)
        }

        class Creator : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                // Arguments are read by position in the written order. The range (1..n) runs n
                // times, so a count of 0 gives the empty range 1..0 and no advise is read, and the
                // !! calls throw if a string slot held null.
                return State(
                    parcel.readString()!!,
                    AdviceRequest.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    (1..parcel.readInt()).map { FirestopAdvise.CREATOR.createFromParcel(parcel) },
                    NullParceler.create(parcel),
                    parcel.readParcelable(State::class.java.classLoader)!!
                )
            }

            @Suppress("AutoBoxing")
            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<State> = Creator()

            /**
             * The starting state is hidden and idle, with no advises and an empty request map; a
             * Context is needed because the title comes from a string resource.
             */
            fun initState(context: Context, firestopRequestType: String) = State(
                title = context.getString(R.string.adviser_result_title),
                request = AdviceRequest(emptyMap()),
                firestopRequestType = firestopRequestType,
                categoryId = "",
                advises = emptyList(),
                processState = ProcessState.Idle
            )
        }
    }

    companion object {
        fun <F : Fragment> createComponent(
            capacitor: FluxCapacitor<RenderArgs<F>, ExecuteArgs<F>, State, Action>
        ) = capacitor.createComponent(
            render = {
                CreateComponentView(this).apply {
                    // Rendering only shows or hides the view: a true renderComponent gives
                    // VISIBLE, and false gives GONE, which removes the view from layout.
                    onStateChanged { state -> visibility = if (state.renderComponent) View.VISIBLE else View.GONE }
                }
            },
            execute = { action ->
                when (action) {
                    // Only the bundle branch returns the result of handleProgress. The show and
                    // clear helpers return Unit, so the let below maps their results to
                    // TaskExtensions.unit without waiting for their store work.
                    Action.ShowFirestopSearchResultComponent -> showFirestopAdviserSearchResultComponent(this)
                    Action.Clear -> clear(this)
                    is Action.OpenProductBundleCell ->
                        openUseCasesMultiProductVariantFragment(this, action.ids, action.useCases, action.variantIndex)
                    else -> Unit
                }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
            }
        )

        /**
         * Reads the current state, then runs the selector request under a cancellation token with
         * the category id and the request extended by the firestop type id, cast back to
         * AdviceRequest. On success the response advises replace those in the store. The empty
         * block passed to continueWithHandlingUpdateNeeded adds no handling of its own.
         */
        private fun <F : Fragment> loadFirestopProductsForCategory(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>
        ) = context.store.readTask { state ->
            context.executeCancellableOperation { token ->
                context.args.adviserService.selectorRequest(
                    state.categoryId,
                    state.request.requestWithFirestopTypeId(state.firestopRequestType) as AdviceRequest,
                    token
                )
            }
                .onSuccessResultTask { response -> context.store.transform { it.copy(advises = response.advises) } }
                .continueWithHandlingUpdateNeeded(context.args.fragment.requireActivity()) { }
        }

        /**
         * Uses only the first product for the event's item id and name, so an empty list makes
         * first() throw NoSuchElementException.
         */
        fun <F : Fragment> logEventAdviserToProduct(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>,
            products: List<ProductVariantResponse>
        ) {
            context.args.fragment.requireContext().logEvent(
                "adviser_to_product",
                "item_id" to products.first().productVariant.id,
                "item_name" to products.first().name
            )
        }

        fun <F : Fragment> showFirestopAdviserSearchResultComponent(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>
        ) {
            // The load task is not awaited, so the view can turn visible while the store still
            // holds the earlier advises.
            loadFirestopProductsForCategory(context)
            context.store.transformInBackground { it.copy(renderComponent = true) }
        }

        // Resets the state but keeps the current request type.
        fun <F : Fragment> clear(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>
        ) {
            // Rebuilding from initState also sets renderComponent back to false, empties advises,
            // resets the request to an empty map and drops the cancellation source.
            // requireActivity throws if the fragment is not attached to an activity.
            context.store.transformInBackground {
                State.initState(
                    context = context.args.fragment.requireActivity(),
                    firestopRequestType = it.firestopRequestType
                )
            }
        }

        /**
         * Fetches the variants for ids under a cancellation token. Then, on the UI thread, it logs
         * the event and pushes UseCasesMultiProductVariantFragment with the variants, the index (0
         * when null), the use cases and the stored request. The whole task is then passed to
         * handleProgress with the store.
         */
        fun <F : Fragment> openUseCasesMultiProductVariantFragment(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>,
            ids: List<String>,
            useCases: List<FirestopAdviseUseCase>,
            variantIndex: Int?
        ) = context.executeCancellableOperation { cancellationToken: CancellationToken ->
            context.args.catalogService.productList(ids, cancellationToken)
                .onSuccessResultTask(Task.UI_THREAD_EXECUTOR) { products ->
                    logEventAdviserToProduct(context, products)
                    // This runs on the UI thread executor chosen above; if navigationController is
                    // null, the push is skipped and nothing opens.
                    context.store.read { state ->
                        context.navigationController?.push(
                            UseCasesMultiProductVariantFragment.newInstance(
                                products.map { it.productVariant },
                                VariantIndex(variantIndex ?: 0),
                                useCases,
                                state.request
                            )
                        )
                    }
                }
        }.handleProgress(context.store)
    }
}
