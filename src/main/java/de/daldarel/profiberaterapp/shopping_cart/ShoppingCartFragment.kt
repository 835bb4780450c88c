/*
 * Shopping cart screen built on the flux framework: onCreate wires a component whose execute step
 * is CreateComponentActionHandler, and the companion holds the helpers that handler calls. Cart
 * items live in State and are refilled from the database whenever the observed query emits, while
 * removal deletes rows rather than editing State. Leaving for retailers reads State, queries
 * online retailers with a cancellable token, then pushes the retailer list; the catalog button
 * switches MainActivity's tab.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.addSwipeListener
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.navigation.ScreenProperties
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
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.livedata.observeWithTask
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith
import org.jetbrains.anko.appcompat.v7.appCompatTextView
import org.jetbrains.anko.frameLayout
import de.pelnora.common.util.genericRecyclerView

class ShoppingCartFragment : FluxFragment<ShoppingCartFragment.State>(), ScreenProperties {
    override val showTopBar: Boolean = true
    override val showBottomBar: Boolean = true
    private var hamburgerMenuVisible: Boolean = false
    override val showHamburgerMenu: Boolean
        get() = hamburgerMenuVisible

    /**
     * On first creation the state holds only the localized title, an idle process state and no
     * items; after a restore the saved State is reused unchanged.
     */
    override fun initState(savedInstanceState: State?) =
        savedInstanceState ?: State(title = getString(R.string.shopping_cart))

    sealed class Action : FluxComponent.Action {
        object OnCreate : Action()
        object ToRetailerSelection : Action()
        object ToFischerProducts : Action()
        // position is an index into the State's shoppingCartItems as read when removeItem runs.
        class RemoveItem(val position: Int) : Action()
    }

    @Parcelize
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: @WriteWith<NullParceler> CancellationTokenSource? = null,
        val shoppingCartItems: List<ShoppingCartItemEntity> = emptyList()
    ) : FluxComponent.TitledState, Parcelable, CancellationState<State> {
        /**
         * Replaces only the progress fields and keeps title and items, so reporting progress
         * leaves the cart list untouched.
         */
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?) =
            copy(processState = processState, cancellation = cancellation)
    }

    interface RenderArgs
    interface ExecuteArgs<F : Fragment> : HasFragment<F>, LifecycleOwner {
        override val fragment: F
        val retailConnectService: RetailConnectService
        val shoppingCartDatabase: ShoppingCartDatabase
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Building ShoppingCartExecuteArgs resolves the database and service here, so lookup
        // failures happen during onCreate.
        initializeComponent(
            this,
            savedInstanceState,
            OnCreateRenderArgs(),
            ShoppingCartExecuteArgs(this),
            ShoppingCartCreateComponentReference(Companion)
        )
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * The arguments bundle is empty; the screen takes no parameters.
         */
        fun newInstance() = ShoppingCartFragment().apply {
            arguments = Bundle()
        }

        // Keeps the state's item list in sync with the shopping cart table
        internal fun ExecutionContext<ExecuteArgs<*>, State, Action>.observeShoppingCardDatabase() =
            observeWithTask({ args.shoppingCartDatabase.shoppingCartDao().liveQueryAll() }) { items ->
                store.transform { it.copy(shoppingCartItems = items) }
            }

        /**
         * Steps run in order: read state, query online retailers for its items, then navigate. A
         * failure at any step skips the steps after it. The token lets the retailer query be
         * cancelled, and handleProgress reports progress into the state.
         */
        internal fun ExecutionContext<ExecuteArgs<*>, State, Action>.toRetailerSelection() {
            // StateIdentity makes the first task yield the whole State, which RetailerOnlineQuery
            // then turns into retailer lookups.
            executeCancellableOperation { token ->
                store.read(block = StateIdentity)
                    .onSuccessResultTask(RetailerOnlineQuery(this, token))
                    .onSuccessResultTask(RetailerSelectionFlux(this))
            }.handleProgress(store)
        }

        internal fun ExecutionContext<ExecuteArgs<*>, State, Action>.toFischerProducts() {
            (args.fragment.activity as? MainActivity)?.run {
                defaultBehavior()
                val itemId = args.fragment.resources.getIdentifier(
                    "navigation_catalog", "id",
                    args.fragment.requireActivity().packageName
                )
                changeTab(itemId)
            }
        }

        internal fun ExecutionContext<ExecuteArgs<*>, State, Action>.removeItem(position: Int) {
            // The row is deleted on the Bolts background executor, off the main thread; State is
            // not edited here and changes when the observed query emits again. A position outside
            // 0 until the list size makes the index lookup throw, and the event is logged only
            // after the delete returns.
            store.read { it.shoppingCartItems }.onSuccessResult(Task.BACKGROUND_EXECUTOR) { shoppingCardItems ->
                args.shoppingCartDatabase.shoppingCartDao().delete(shoppingCardItems[position])
                args.fragment.logEvent("remove_from_shopping_cart")
            }
        }

        /**
         * Generic over fragment and args types; ShoppingCartCreateComponentReference fixes them to
         * this screen's types.
         */
        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<RenderArgs, E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent = capacitor.createComponent(
            execute = CreateComponentActionHandler,
            // The list with its empty text, and the footer that sends the cart to a retailer.
            render = ShoppingCartComponent
        ).also { component ->
            // Only the fragment's OnCreate reaches the handler, as Action.OnCreate.
            soldering?.solder(component, FragmentActionMapper)
        }
    }
}
