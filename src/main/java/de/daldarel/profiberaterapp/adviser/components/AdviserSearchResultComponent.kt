/*
 * Shows the adviser's product advice for one category as a list, loading it from the adviser
 * service and opening product screens from the catalog service when a row is tapped. State holds
 * the advice request, the category id, the loaded advices and flags for visibility and progress,
 * and it is stored as a Parcelable. The render block turns each state change into list rows, a
 * progress indicator and overall visibility. The execute block routes each Action to a companion
 * function that reads or transforms the store. The load for ShowAdviserSearchResultComponent reads
 * categoryId and request from the store when it runs, so both need to be in the state before that
 * action is dispatched.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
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
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import org.jetbrains.anko.frameLayout
import android.view.View
import android.view.Gravity
import de.daldarel.profiberaterapp.adviser.MultiProductVariantFragment
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.flux.navigationController
import de.pelnora.common.util.genericRecyclerView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.HasFragment

class AdviserSearchResultComponent {

    data class State(override val title: String,
                     val request: AdviceRequest,
                     val firestopRequestType: String? = null,
                     val categoryId: String,
                     val renderComponent: Boolean = false,
                     val advices: List<FixingAdviseResponse.Advise>,
                     @Transient override val cancellation: CancellationTokenSource? = null,
                     override val processState: ProcessState): FluxComponent.TitledState, CancellationState<State>, Parcelable {
        /**
         * Replaces only processState and cancellation, leaving request, advices and the other
         * fields as they are.
         */
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
            copy(processState = processState, cancellation = cancellation)

        companion object {
            // Starts with an empty request, an empty categoryId, no advices, renderComponent false
            // and Idle. clear() also uses it to reset the component.
            fun initState(context: Context): State {
                return State(context.getString(R.string.adviser_result_title), AdviceRequest(emptyMap()), categoryId = "",
                        advices = listOf(), processState = ProcessState.Idle)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<State> = object: Parcelable.Creator<State> {
                override fun createFromParcel(source: Parcel) = State(source)
                override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
            }
        }

        /**
         * Gives one list item per advice, in order. For example, advices holding 3 products and
         * then 1 product become [ProductBundleCell, CategoryCell]. Each advice must hold at least
         * one product, because products[0] throws on an empty list.
         */
        fun advicesToListItems(): List<ListItem> {
            return advices.map { adviseResponse ->
                if (adviseResponse.products.size > 1) {
                    ListItem.ProductBundleCell(adviseResponse.products)
                } else {
                    ListItem.CategoryCell(adviseResponse.products[0])
                }
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. The title, categoryId and
         * processState must be non-null, or the !! operators throw.
         */
        constructor(source: Parcel) : this(source.readString()!!,
            AdviceRequest.CREATOR.createFromParcel(source),
            source.readString(),
            source.readString()!!,
            source.readInt() != 0,
            mutableListOf<FixingAdviseResponse.Advise>().also { list ->
                repeat(source.readInt()) {
                    // Advices are count-prefixed: the size read just before decides how many
                    // entries are read.
                    list.add(FixingAdviseResponse.Advise.CREATOR.createFromParcel(source))
                }
            },
            NullParceler.create(source) as CancellationTokenSource?,
            source.readParcelable<ProcessState>(State::class.java.classLoader)!!)

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            request.writeToParcel(dest, flags)
            dest.writeString(firestopRequestType)
            dest.writeString(categoryId)
            // The Boolean is stored as an Int and read back as true for any non-zero value.
            dest.writeInt(if (renderComponent) { 1 } else { 0 })
            dest.writeInt(advices.size)
            advices.forEach { it.writeToParcel(dest, flags) }
            // Always writes null for the cancellation source, matching NullParceler.create on the
            // read side, so a running operation's token is never carried across parceling.
            with(NullParceler) { null.write(dest, flags) }
            dest.writeParcelable(processState, flags)
        }
    }

    /**
     * One row type per advice, chosen by advicesToListItems from the number of products.
     */
    sealed class ListItem {
        class CategoryCell(val product: FixingAdviseResponse.Product): ListItem()
        class ProductBundleCell(val products: List<FixingAdviseResponse.Product>): ListItem()
    }

    class RenderArgs<F: Fragment>(val fragment: F)

    class ExecuteArgs<F: Fragment>(override val fragment: F,
                                   val adviserService: AdviserService,
                                   val catalogService: CatalogService): HasFragment<F>

    sealed class Action: FluxComponent.Action {
        class OpenCategoryCell(val ids: List<String>): Action()
        object GoBack: Action()
        object Clear: Action()
        object ShowAdviserSearchResultComponent: Action()
        /**
         * ids holds every product in the tapped bundle, and index is the position of the tapped
         * product within that list.
         */
        class OpenProductBundleCell(val ids: List<String>, val index: Int): Action()
    }

    companion object {

        /**
         * The event name depends only on whether firestopRequestType is set. Item id and name come
         * from the first response, so an empty list throws NoSuchElementException.
         */
        internal fun <F: Fragment> logEventAdviserToProduct(context: ExecutionContext<ExecuteArgs<F>, State, Action>, productVariantResponses: List<ProductVariantResponse>) {
            context.store.read { state ->

                context.args.fragment.requireContext().logEvent(
                    if (state.firestopRequestType != null) {"firestop_to_product"} else {"adviser_to_product"},
                    "item_id" to productVariantResponses.first().productVariant.id,
                    "item_name" to productVariantResponses.first().name)
            }
        }

        /**
         * Fetches the variants for ids inside a cancellable operation, then pushes a
         * single-variant screen for the first result on the UI thread. If navigationController is
         * null, nothing is pushed, but the event is still logged.
         */
        internal fun <F: Fragment> openCategoryCell(context: ExecutionContext<ExecuteArgs<F>, State, Action>, ids: List<String>):
                Task<Unit> {

            return context.executeCancellableOperation { cancellationToken: CancellationToken ->
                context.args.catalogService.productList(ids, cancellationToken).onSuccessResult(Task.UI_THREAD_EXECUTOR) { productVariantResponses ->
                    context.navigationController?.push(ProductVariantFragment.newInstance(productVariantResponses.first().productVariant))
                    // Logging runs after the push, in the same UI-thread success callback.
                    logEventAdviserToProduct(context, productVariantResponses)
                }.continueWithHandlingUpdateNeeded(context.args.fragment.requireActivity()) { }
            }
        }

        /**
         * Same flow as openCategoryCell, but all returned variants go to the multi-variant screen,
         * which opens at index.
         */
        internal fun <F: Fragment> openProductBundleCell(context: ExecutionContext<ExecuteArgs<F>, State, Action>, ids: List<String>,
                                                         index: Int):  Task<Unit> {

            return context.executeCancellableOperation { cancellationToken: CancellationToken ->
                context.args.catalogService.productList(ids, cancellationToken).onSuccessResult(Task.UI_THREAD_EXECUTOR) { productVariantResponses ->
                    context.navigationController?.push(MultiProductVariantFragment.newInstance(productVariantResponses.map { it.productVariant }, index))
                    logEventAdviserToProduct(context, productVariantResponses)
                }.continueWithHandlingUpdateNeeded(context.args.fragment.requireActivity()) { }
            }
        }

        /**
         * Reads the state once, then requests products for that categoryId and request with the
         * default fields. On success it replaces advices with the response's advises, which
         * triggers onStateChanged and rebuilds the list.
         */
        private fun <F: Fragment> loadProductsForCategory(context: ExecutionContext<ExecuteArgs<F>, State, Action>):
                Task<Unit> {
            return context.store.readTask { state ->
                context.executeCancellableOperation { cancellationToken: CancellationToken ->
                    context.args.adviserService.productsForCategory(state.categoryId, AdviserService.Fields.DEFAULT, state.request, cancellationToken)
                }.onSuccessResultTask { response ->
                    context.store.transformInBackground { it.copy(advices = response.advises) }
                }.continueWithHandlingUpdateNeeded(context.args.fragment.requireActivity()) { }
            }
        }

        /**
         * The load task is started but not awaited. renderComponent is set right away, so the
         * component becomes visible before any advices arrive. This function returns Unit, so
         * execute falls back to TaskExtensions.unit for this action.
         */
        internal fun <F: Fragment> showAdviserSearchResultComponent(context: ExecutionContext<ExecuteArgs<F>, State, Action>) {

            loadProductsForCategory(context)

            context.store.transformInBackground { state ->
                state.copy(renderComponent = true)
            }
        }

        /**
         * Resets every field, including renderComponent, so the whole component is hidden again.
         */
        internal fun <F: Fragment> clear(context: ExecutionContext<ExecuteArgs<F>, State, Action>) {

            context.store.transformInBackground { State.initState(context.args.fragment.requireActivity()) }
        }

        /**
         * Builds the view tree once and updates it only through onStateChanged and onUpdate
         * callbacks driven by the store.
         */
        fun <F: Fragment> createComponent(capacitor: FluxCapacitor<RenderArgs<F>, ExecuteArgs<F>, State, Action>):
            FluxComponent =
            capacitor.createComponent(render = {
                val renderContext = this
                frameLayout {
                    // The white background covers whatever lies behind the frame while it is
                    // visible.
                    backgroundColorResource = R.color.white
                    genericRecyclerView<ListItem> {
                        // The cast gives CategoryCellRenderer the concrete recycler view it takes.
                        val recyclerView = it as _RecyclerView
                        itemViewType { item ->
                            when (item) {
                                is ListItem.CategoryCell -> cell(ListItem.CategoryCell::class, CategoryCellRenderer(recyclerView) { ids ->
                                    renderContext.dispatch(Action.OpenCategoryCell(ids))
                                })
                                is ListItem.ProductBundleCell -> cell(ListItem.ProductBundleCell::class) {
                                    verticalLayout {
                                        // Rows are rebuilt on each bind. removeAllViews stops a
                                        // reused cell from keeping rows from an earlier bundle.
                                        onUpdate { bundle ->
                                            removeAllViews()
                                            bundle?.products?.forEachIndexed { index, product ->
                                                appCompatTextView {
                                                    text = product.name
                                                    padding = dip(16)
                                                    toSelectableItem()
                                                    setOnClickListener {
                                                        // Dispatches the ids of the whole bundle, not just
                                                        // the tapped product, so the next screen can page
                                                        // through all of them starting at index.
                                                        renderContext.dispatch(Action.OpenProductBundleCell(bundle.products.map { it.id }, index))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Each state change replaces the whole item list with items built freshly
                        // from advices.
                        onStateChanged(this) { state -> setItems(state.advicesToListItems()) }
                    }
                    progressBar {
                        isIndeterminate = true
                        // Visible only while processState is Loading and gone otherwise, so it
                        // takes no space.
                        onStateChanged { state -> visibility = if (state.processState == ProcessState.Loading) View.VISIBLE else View.GONE }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                    // Hides the entire frame, list and progress bar included, until
                    // renderComponent becomes true.
                    onStateChanged { state -> visibility = if (state.renderComponent) View.VISIBLE else View.GONE }
                }
            }, execute = { action ->
                when (action) {
                    is Action.OpenCategoryCell -> openCategoryCell(this, action.ids)
                    is Action.OpenProductBundleCell -> openProductBundleCell(this, action.ids, action.index)
                    // Branches that return a Task are turned into a Task<Unit>. Unit-returning
                    // branches, such as this one, Clear and GoBack, become TaskExtensions.unit.
                    Action.ShowAdviserSearchResultComponent -> showAdviserSearchResultComponent(this)
                    Action.Clear -> clear(this)
                    // Hands navigation back to the hosting activity's back handling and does not
                    // change the state.
                    Action.GoBack -> args.fragment.requireActivity().onBackPressed()
                }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
            })
    }
}
