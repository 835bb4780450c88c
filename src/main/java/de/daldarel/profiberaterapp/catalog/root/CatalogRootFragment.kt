/*
 * Runs the catalog's start screen as a flux component. The fragment builds its state and hands
 * render and execute arguments to a factory, which wires a root component to a child component
 * that loads and holds the root categories. Root actions open categories, product families,
 * product variants, the shopping cart, the search dialog or a scanner. Content actions load
 * categories and resolve clicks on the list. The child's state lives inside the root State as
 * contentState and is read and written back through a get/set pair. A running category load is
 * marked by its cancellation token in contentState, and a newer load or the Cancel action replaces
 * that token.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import bolts.CancellationTokenSource
import bolts.Task

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.SearchResultComponentFragment
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.product.ui.NgProductFamilyFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.tasks.continueWith
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.getNavigationController
import de.pelnora.common.util.livedata.observeWithTask

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

import org.koin.android.ext.android.inject

import java.util.Locale

class CatalogRootFragment : FluxFragment<CatalogRootFragment.State>() {

    private val catalogService: CatalogService by inject()

    /**
     * A restored state wins. Otherwise the screen starts with no categories, no running work and
     * an empty cart, and the title and primary color are read from resources, which needs an
     * attached activity.
     */
    override fun initState(savedInstanceState: State?) = savedInstanceState ?: State(
        title = getString(R.string.title_catalog),
        contentState = ContentState(
            cancellation = null,
            categoryIds = null,
            categories = null
        ),
        cancellation = null,
        paused = false,
        colorPrimary = ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
        shoppingCart = ShoppingCart()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is set up before super.onCreate is called. The injected catalog service,
        // locale and cart database are passed in here so the execute actions in createComponent
        // can use them.
        initializeComponent(
            this,
            savedInstanceState,
            object : RenderArgs {
                override val fragment = this@CatalogRootFragment
            },
            ExecuteArgs(
                fragment = this,
                lifecycle = lifecycle,
                catalogService = catalogService,
                supportedLocale = inject<Locale>().value,
                shoppingCartDatabase = inject<ShoppingCartDatabase>().value
            ),
            Companion::createComponent
        )
        super.onCreate(savedInstanceState)
        // Without this, the options menu wired through the soldering step in createComponent would
        // not be asked for.
        setHasOptionsMenu(true)
    }

    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * Root screen state. cancellation marks root-level work in progress and is cleared by Cancel,
     * while shoppingCart carries the item count kept current by the cart database observation.
     */
    data class State(
        override val title: String,
        @Transient val cancellation: CancellationTokenSource?,
        val contentState: ContentState,
        val paused: Boolean,
        val colorPrimary: Int,
        val shoppingCart: ShoppingCart
    ) : FluxComponent.TitledState

    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * Child state of the category list. categoryIds caches the root ids used by getCategoryIds,
     * categories holds the last loaded list, and cancellation belongs to the load currently
     * running.
     */
    data class ContentState(
        @Transient val cancellation: CancellationTokenSource?,
        val categoryIds: List<String>?,
        val categories: List<CategoryResponse>?
    ) : FluxComponent.State {
        // Stays true from the start of loadCategories until that load finishes or Cancel runs,
        // because only the owning load or Cancel sets cancellation back to null. A newer load
        // keeps it true by storing its own token.
        val inProgress: Boolean
            get() = cancellation != null
    }

    /**
     * Root actions, handled in the execute block of createComponent, where each branch is turned
     * into a Task with toUnitTask.
     */
    sealed class Action : FluxComponent.Action {
        object OnCreate : Action()
        object Cancel : Action()
        object Refresh : Action()
        object OpenScanner : Action()
        object OpenShoppingCart : Action()
        object OpenSearchDialog : Action()
        class OpenCategory(val category: Category) : Action()
        class OpenProductVariant(val variant: ProductVariant) : Action()
        class OpenProductFamily(val family: ProductFamily) : Action()
    }

    /**
     * Execution arguments for the root component. lifecycle defaults to the fragment's own, and F
     * must be both a Fragment and a LifecycleOwner so the same object serves for navigation and
     * for observing.
     */
    class ExecuteArgs<
            F> constructor(
        override val fragment: F,
        override val lifecycle: Lifecycle = fragment.lifecycle,
        val catalogService: CatalogService,
        val supportedLocale: Locale,
        val shoppingCartDatabase: ShoppingCartDatabase
    ) : HasFragment<F>, LifecycleOwner where F : Fragment, F : LifecycleOwner

    interface RenderArgs {
        val fragment: CatalogRootFragment
    }

    /**
     * Arguments of the child content component, giving loadCategories the catalog service and the
     * fragment used for error handling.
     */
    class ContentArgs constructor(
        val catalogService: CatalogService,
        val fragment: Fragment
    )

    class RenderContentArgs constructor(
        val fragment: CatalogRootFragment
    )

    /**
     * Actions of the child content component. LoadCategories starts a load, OpenCategoryClick
     * carries a list position, and OpenCategory does nothing inside the child itself.
     */
    sealed class ContentAction : FluxComponent.Action {
        object LoadCategories : ContentAction()

        class OpenCategoryClick(val position: Int) : ContentAction()
        class OpenCategory(val category: Category) : ContentAction()
    }

    companion object {
        /**
         * Builds the fragment with the ExpectsResult stored under the fixed key that the open
         * functions below read back. The default carries a null value, which makes a picked
         * variant open in place rather than be returned.
         */
        fun newInstance(expectsResult: ExpectsResult = ExpectsResult(null)): CatalogRootFragment {
            val fragment: Fragment = CatalogRootFragment()
            val arguments = fragment.arguments ?: Bundle()
            // Arguments are keyed by the simple class name of the stored value.
            val key = "ExpectsResult"
            // A new fragment has no arguments, so this throws only when a bundle already holding
            // the key is reused.
            if (arguments.containsKey(key)) {
                throw IllegalStateException("Bundle already contains key: $key")
            }
            DebugLog.d("BundleExtension", "simpleName: $key")
            arguments.putParcelable(key, expectsResult)
            fragment.arguments = arguments
            return fragment as CatalogRootFragment
        }

        /**
         * Wires the root component and its child content component. The local functions below run
         * inside the root ExecutionContext, so they can read args and transform the store, and
         * they share the captured launcher variable.
         */
        fun <
                F> createComponent(
            capacitor: FluxCapacitor<
                    RenderArgs,
                    ExecuteArgs<F>,
                    State,
                    Action
                    >,
            soldering: FluxFragmentSolderingContext<
                    State,
                    Action
                    >?
        ): FluxComponent where F : Fragment, F : LifecycleOwner {
            // Keeps the launcher of the scanner result listener alive.
            var productVariantLauncher: ActivityResultLauncher<Void>? = null

            // Opens a category screen and does nothing without a navigation controller. A missing
            // arguments bundle means ExpectsResult(null), but a bundle without the key throws
            // ArgumentNullException.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.openCategory(category: Category) {
                val navigationController = getNavigationController(this) ?: return
                val arguments = args.fragment.arguments
                DebugLog.d("BundleExtension", "simpleName: ExpectsResult")
                val expectsResult: ExpectsResult = if (arguments == null) {
                    ExpectsResult(null)
                } else {
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // API 33 and later use the typed getParcelable, while older versions fall
                        // back to the deprecated untyped form.
                        arguments.getParcelable("ExpectsResult", ExpectsResult::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments.getParcelable<ExpectsResult>("ExpectsResult")
                    }) ?: throw ArgumentNullException("ExpectsResult")
                }
                // The same ExpectsResult is passed on, so the category screen gets the same choice
                // between returning a variant and opening it.
                navigationController.push(
                    CategoryFragment.newInstance(category, expectsResult)
                )
            }

            // Uses the same lookup rules as openCategory. The family and ExpectsResult are wrapped
            // as the initial Init state of the product family screen.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.openProductFamily(family: ProductFamily) {
                val navigationController = getNavigationController(this) ?: return
                val arguments = args.fragment.arguments
                DebugLog.d("BundleExtension", "simpleName: ExpectsResult")
                val expectsResult: ExpectsResult = if (arguments == null) {
                    ExpectsResult(null)
                } else {
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments.getParcelable("ExpectsResult", ExpectsResult::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments.getParcelable<ExpectsResult>("ExpectsResult")
                    }) ?: throw ArgumentNullException("ExpectsResult")
                }
                navigationController.push(
                    NgProductFamilyFragment.newInstance(
                        NgProductFamilyViewModel.State.Init(
                            NgProductFamilyViewModel.State.Data(
                                family = family,
                                expectsResult = expectsResult
                            )
                        )
                    )
                )
            }

            // Unlike the two functions above, a missing bundle and a missing key both give null
            // here, and null counts as not expecting a result.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.openProductVariant(variant: ProductVariant) {
                val arguments = args.fragment.arguments
                DebugLog.d("BundleExtension", "simpleName: ExpectsResult")
                val expectsResult: ExpectsResult? = if (arguments != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments.getParcelable("ExpectsResult", ExpectsResult::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments.getParcelable<ExpectsResult>("ExpectsResult")
                    }
                } else {
                    null
                }
                // Only an explicit true returns the variant. A null result or a false value opens
                // the variant screen instead.
                if (expectsResult?.value == true) {
                    // Return the selected variant to the calling activity.
                    val activity = args.fragment.activity
                    // Without an attached activity the variant is dropped and nothing is shown.
                    if (activity != null) {
                        val intent = Intent()
                        Log.d("IntentExtension", "simpleName: ProductVariant")
                        intent.putExtra("ProductVariant", variant)
                        // RESULT_OK with the variant under the ProductVariant extra goes to the
                        // caller that started this activity for a result, and finishing then
                        // closes the hosting activity.
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                } else {
                    // The push waits 500 ms and then runs on the UI thread. The navigation
                    // controller is looked up only at that point, so if none is found by then,
                    // nothing is pushed.
                    Task.delay(500).continueWith(Task.UI_THREAD_EXECUTOR) {
                        getNavigationController(this)
                            ?.push(
                                ProductVariantFragment.newInstance(variant)
                            )
                    }
                }
            }

            // Keeps shoppingCart.shoppingCartCount equal to the live count query of the cart
            // database. Each new count copies the nested cart into a new state.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.observeShoppingCardDatabase(): Task<Unit> =
                observeWithTask({
                    args.shoppingCartDatabase.shoppingCartDao().liveQueryCount()
                }) { count ->
                    store.transform { state ->
                        state.copy(
                            shoppingCart = state.shoppingCart.copy(
                                shoppingCartCount = count
                            )
                        )
                    }
                }

            fun ExecutionContext<ExecuteArgs<F>, State, Action>.onCreate() {
                observeShoppingCardDatabase()
                // The launcher is kept in the captured variable so OpenScanner can start the
                // scanner later. Until onCreate has run it stays null, and OpenScanner does
                // nothing.
                productVariantLauncher = registerActivityResultListenerForProductVariant<ExecuteArgs<F>, Void>(
                    null,
                    ProductVariantResultActivity.Scanner
                ) { _, productVariant ->
                    if (productVariant != null) {
                        // The variant is not opened at once. A one-shot observer waits for the
                        // next onResume, removes itself first so it runs only once, and then calls
                        // openProductVariant. A null scanner result opens nothing.
                        args.fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                            override fun onResume(owner: LifecycleOwner) {
                                owner.lifecycle.removeObserver(this)
                                openProductVariant(productVariant)
                            }
                        })
                    }
                }
            }

            // Only OpenCategory of the content reaches this component, as Action.OpenCategory.
            val contentComponent = capacitor.createChildComponent(
                ContentComponentArgs,
                ContentComponentFactory,
                { state -> state.contentState },
                { state, contentState -> state.copy(contentState = contentState) },
                { peekingContext, action -> ContentActionDispatcher(peekingContext, action) ?: TaskExtensions.unit }
            )

            // The fragment's OnCreate and OnResume (FragmentActionMapper) start the observation
            // and the category load.
            val component = capacitor.createComponent(
                render = ContentComponentRenderer(contentComponent),
                execute = { action ->
                    val context = this
                    when (action) {
                        Action.OnCreate -> context.onCreate()
                        // Refresh reuses the child's LoadCategories, so a load already running is
                        // cancelled and replaced.
                        Action.Refresh -> contentComponent.dispatch(ContentAction.LoadCategories)
                        is Action.OpenCategory -> context.openCategory(action.category)
                        is Action.OpenProductFamily -> context.openProductFamily(action.family)
                        is Action.OpenProductVariant -> context.openProductVariant(action.variant)
                        // Cancels pending work of both the root state and the content state
                        Action.Cancel -> store.transform { state ->
                            state.cancellation?.cancel()
                            // Both tokens are cancelled before they are cleared. A category load
                            // still in flight then finds a different token in state and writes
                            // nothing back.
                            state.contentState.cancellation?.cancel()
                            state.copy(
                                cancellation = null,
                                contentState = state.contentState.copy(cancellation = null)
                            )
                        }
                        // The scan result comes back through the launcher's callback.
                        Action.OpenScanner -> productVariantLauncher?.launch(null)
                        // When the activity is not a MainActivity, no dialog is shown.
                        Action.OpenSearchDialog -> (args.fragment.activity as? MainActivity)?.showDialog(
                            SearchResultComponentFragment.newInstance(
                                SearchResultComponentViewModel.State.Load(SearchResultComponentViewModel.State.Data())
                            )
                        )
                        // Without a navigation controller the cart is not opened.
                        Action.OpenShoppingCart -> getNavigationController(this)?.push(ShoppingCartFragment.newInstance())
                    }.toUnitTask()
                }
            )

            // Without a soldering context the component is returned unsoldered; with one, the
            // lifecycle and the options menu reach this component.
            soldering?.solder(
                component,
                FragmentActionMapper,
                CatalogRootMenuSetup,
                onOptionsItemSelected = MenuItemToAction
            )

            return component
        }

        // Uses the cached ids when present, otherwise asks the service for the root categories.
        private fun ExecutionContext<ContentArgs, ContentState, ContentAction>.getCategoryIds(
            state: ContentState
        ): Task<List<String>> =
            state.categoryIds?.let { Task.forResult(it) }
                ?: args.catalogService.rootCategoryIds().onSuccessResult(CategoryIdsToList)

        /**
         * Starts a category load that owns a fresh token. For example, if load A is running and
         * load B starts, B cancels A's token and stores its own. When A's work later ends, state
         * holds B's token, so A neither writes categories nor clears B's progress flag.
         */
        internal fun ExecutionContext<ContentArgs, ContentState, ContentAction>.loadCategories(): Task<Unit> {
            val cancellation = CancellationTokenSource()
            // This first transform cancels any previous load and marks this one as in progress
            // before any service call starts.
            return store.transform { s ->
                s.cancellation?.cancel()
                s.copy(
                    cancellation = cancellation
                )
            }
                .onSuccessResultTask({ state ->
                    getCategoryIds(state)
                        .onSuccessResultTask({ categoryIds ->
                            args.catalogService.categoryList(
                                categoryIds,
                                cancellation.token
                            )
                        }, Task.BACKGROUND_EXECUTOR)
                        // Product families are dropped; only categories are shown here.
                        .onSuccessResult(EitherCategoryFilter)
                        .onSuccessResultTask({ categories ->
                            store.transform { state ->
                                if (state.cancellation === cancellation) {
                                    // On success, the filtered categories are stored and progress
                                    // is ended in a single copy.
                                    state.copy(
                                        categories = categories,
                                        cancellation = null
                                    )
                                } else {
                                    state
                                }
                            }
                        }, Task.UI_THREAD_EXECUTOR)
                }, Task.BACKGROUND_EXECUTOR)
                .continueWithTask { task ->
                    args.fragment.handleError(task)
                    // Runs after success, failure or cancellation alike. Errors go to handleError
                    // first, then progress is cleared, again only if this load still owns the
                    // token. After a success the token is already null, so the state is left as it
                    // is.
                    store.transform { state ->
                        if (state.cancellation === cancellation) {
                            state.copy(
                                cancellation = null
                            )
                        } else {
                            state
                        }
                    }
                }
                .toUnitTask()
        }

        /**
         * Builds the child content component, whose render uses ContentComponentFactory with the
         * render context.
         */
        internal fun createContentComponent(
            capacitor: FluxCapacitor<
                    RenderContentArgs,
                    ContentArgs,
                    ContentState,
                    ContentAction
                    >
        ): FluxComponent {
            return capacitor.createComponent(
                render = { ContentComponentFactory(this) },
                execute = { action ->
                    val context = this
                    when (action) {
                        // Returns the load's own task, so whoever dispatches LoadCategories can
                        // wait for the whole load, including error handling.
                        ContentAction.LoadCategories -> context.loadCategories()
                        // Resolves the clicked position against the current state on the UI thread.
                        is ContentAction.OpenCategoryClick ->
                            context.store.read(Task.UI_THREAD_EXECUTOR, OpenCategoryHandler(action, context))
                        is ContentAction.OpenCategory -> Unit
                    }.toUnitTask()
                }
            )
        }
    }
}
