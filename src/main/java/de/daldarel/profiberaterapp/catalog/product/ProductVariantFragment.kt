/*
 * Displays a single product variant as a flux-style component whose immutable State changes only
 * through store.transform calls made by the execute handler. The variant arrives in the arguments
 * Bundle under its class's simple name. initState reads it, caches it in the product DAO and
 * builds the first State, or reuses a saved State instead. onCreate then wires the render
 * arguments, the execute arguments holding the injected services and databases, and
 * createComponent. createComponent maps each Action to a local helper. The first render fills the
 * snackbar manager, which the cart helper needs later.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.DbProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductDao
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.daldarel.profiberaterapp.catalog.product.database.insert
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import de.daldarel.profiberaterapp.favorites.database.HasFavoritesDatabase
import de.daldarel.profiberaterapp.favorites.database.IsFavoriteState
import de.daldarel.profiberaterapp.favorites.database.delete
import de.daldarel.profiberaterapp.favorites.database.insert
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.daldarel.profiberaterapp.util.LocationSettingsDeniedException
import de.daldarel.profiberaterapp.util.LocationUtils
import de.daldarel.profiberaterapp.util.NoLocationException
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.ArgumentsNullException
import de.pelnora.common.navigation.ChangeableAnkoScreenProperties
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.showError
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.getNavigationController
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment
import de.pelnora.common.util.livedata.observeWithTask

import java.util.Locale
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.koin.android.ext.android.inject

class ProductVariantFragment :
    FluxFragment<ProductVariantFragment.State>(),
    ChangeableAnkoScreenProperties {
    /**
     * A saved State always wins, so the variant is read from the arguments only on a fresh start.
     * The Bundle key is ProductVariant's simple class name, which is the same key newInstance
     * writes. Missing arguments throw ArgumentsNullException, and a missing variant throws
     * ArgumentNullException with the key. The cart always starts as a new ShoppingCart().
     */
    override fun initState(savedInstanceState: State?): State =
        savedInstanceState ?: arguments?.let {
            val key = ProductVariant::class.java.simpleName
            DebugLog.d("BundleExtension", "simpleName: $key")
            // API 33 and later use the typed getParcelable overload. Older versions fall back to
            // the untyped generic call, which is deprecated on newer platforms.
            val variant = (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(key, ProductVariant::class.java)
                else it.getParcelable<ProductVariant>(key)
                ) ?: throw ArgumentNullException(key)
            // This write happens on every fresh start, but not when the State is restored from
            // savedInstanceState, because the elvis operator stops before this block.
            productDao.insert(variant, supportedLocale, 10)

            val hasWebShoppingCart = firebaseFischerConfig().hasWebShoppingCart()
            State.initState(
                requireActivity(),
                variant,
                ShoppingCart(),
                hasWebShoppingCart
            )
        } ?: throw ArgumentsNullException


    /**
     * These Koin delegates resolve lazily, so the services are fetched on first access, in
     * onCreate and initState.
     */
    private val retailConnectService: RetailConnectService by inject()

    private val retailerAvailabilityService: RetailerAvailabilityService by inject()
    private val productDao: ProductDao by inject()

    /**
     * The render arguments read the hasWebShoppingCart flag and buyBoxUrl from the app
     * configuration once per fragment creation. The execute arguments collect the fragment, its
     * lifecycle and the injected services and databases that the helpers in createComponent use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initializeComponent(
            this,
            savedInstanceState,
            object : RenderArgs {
                override val hasWebShoppingCart = firebaseFischerConfig().hasWebShoppingCart()
                override val webShopBaseUrl = firebaseFischerConfig().buyBoxUrl
                override val lifecycle = this@ProductVariantFragment.lifecycle
            },
            ExecuteArgs(
                this,
                lifecycle,
                retailConnectService,
                retailerAvailabilityService,
                inject<ShoppingCartRepository>().value,
                inject<ShoppingCartDatabase>().value,
                inject<FavoritesDatabase>().value
            ),
            ::createComponent
        )
        super.onCreate(savedInstanceState)
        // This lets the options-menu callbacks reach the fragment, so the menu setup and
        // ProductVariantMenuActionMapper soldered in createComponent can take effect.
        setHasOptionsMenu(true)
    }

    companion object {
        /**
         * These defaults show both bars and hide the hamburger menu. Both newInstance and the
         * changeable* property initialisers fall back to them.
         */
        val productVariantFragmentDefaultScreenProperties = object : ScreenProperties {
            override val showTopBar: Boolean = true
            override val showBottomBar: Boolean = true
            override val showHamburgerMenu = false
        }

        /**
         * A null screenProperties falls back to the defaults, and each flag is copied into a
         * changeable* field. The variant is stored under the key that initState reads. On a new
         * fragment, arguments is null, so a fresh Bundle is used. check throws
         * IllegalStateException if that key is already present.
         */
        fun newInstance(variant: ProductVariant, screenProperties: ScreenProperties? = productVariantFragmentDefaultScreenProperties):
            ProductVariantFragment {
            return ProductVariantFragment().apply {
                changeableShowTopBar = (screenProperties
                    ?: productVariantFragmentDefaultScreenProperties).showTopBar
                changeableShowBottomBar = (screenProperties
                    ?: productVariantFragmentDefaultScreenProperties).showBottomBar
                changeableShowHamburgerMenu = (screenProperties
                    ?: productVariantFragmentDefaultScreenProperties).showHamburgerMenu
                arguments = (arguments ?: Bundle()).apply {
                    val key = ProductVariant::class.java.simpleName
                    check(!containsKey(key)) { "Bundle already contains key: $key" }
                    DebugLog.d("BundleExtension", "simpleName: $key")
                    putParcelable(key, variant)
                }
            }
        }

        /**
         * Builds the component without touching fragment fields, so it works for any fragment type
         * that is also a LifecycleOwner. The local extension helpers close over the lateinit views
         * and the home child component. The result is soldered to menu and action mappers only
         * when a soldering context is given, and a null context skips that step.
         */
        fun <F> createComponent(
            capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<F>, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent
            where F : Fragment, F : LifecycleOwner {
            // These are assigned only after the first render. addToShoppingCard reads
            // snackbarManager, so running it before any render throws
            // UninitializedPropertyAccessException.
            lateinit var snackbarManager: SnackBarManager
            lateinit var coordinator: CoordinatorLayout
            // These mutable boxes are handed to the render lambda, which fills element with the
            // created views. The values are then copied into the lateinit locals above.
            val snackbarManagerRef = Ref.ObjectRef<SnackBarManager>()
            val coordinatorRef = Ref.ObjectRef<CoordinatorLayout>()

            // The child reads its slice from state.homeState and writes back by copying the parent
            // State with the new homeState, so the parent stays the single owner.
            val homeComponent = capacitor.createChildComponent<ProductHomeComponent.State, ProductHomeComponent.Action>(
                { ProductHomeComponent.create<RenderArgs, F, ExecuteArgs<F>>(it) },
                { it.homeState },
                { state, homeState -> state.copy(homeState = homeState) }
            )

            // The state is read on the background executor, and the variant, its id and its
            // thumbnail are passed to the fragment's share call.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.shareProduct() {
                store.read(Task.BACKGROUND_EXECUTOR) { state ->
                    args.fragment.shareProduct(state.variant, state.variant.id, state.variant.thumbnail)
                }
            }

            // The result is stored and also returned. For example, true keeps the current
            // buyBoxHeight and sets locationServiceDisabled to false. False resets buyBoxHeight to
            // -1 and sets locationServiceDisabled to true.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.checkLocationSettings(): Task<Boolean> {
                return LocationUtils(args.fragment.requireActivity() as MainActivity)
                    .checkLocationSettingsShowResolutionDialog()
                    .onSuccessResult {
                        store.transform { state ->
                            state.copy(
                                buyBoxHeight = if (it) state.buyBoxHeight else -1,
                                locationServiceDisabled = !it
                            )
                        }
                        it
                    }
            }

            // If permission is denied, the callback resets the height to -1, clears
            // locationServiceDisabled and reloads buyLocally from config. On success, the location
            // is stored first, and then an availability request runs with the updated State and
            // the optional token.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.requestLocation(
                cancellationToken: CancellationToken? = null
            ): Task<Unit> {
                return LocationUtils(args.fragment.requireActivity() as MainActivity)
                    .locationTask(onPermissionDenied = {
                        store.transform {
                            it.copy(
                                buyBoxHeight = -1,
                                locationServiceDisabled = false,
                                buyLocally = firebaseFischerConfig().buyLocally
                            )
                        }
                    })
                    .onSuccessResultTask { location ->
                        store.transform {
                            it.copy(
                                location = location,
                                buyLocally = firebaseFischerConfig().buyLocally
                            )
                        }.onSuccessResultTask {
                            // AvailabilityRequest is built with this context, the location and the
                            // token, then invoked with the State returned by the transform, so it
                            // sees the stored location.
                            AvailabilityRequest(
                                this,
                                location,
                                cancellationToken
                            )(it)
                        }
                    }
                    .continueWith {
                        // Only the two location errors change the state, and both set the same
                        // values. Any other fault is passed on to the caller.
                        if (it.isFaulted) when (it.error) {
                            is LocationSettingsDeniedException -> store.transform { state ->
                                state.copy(buyBoxHeight = -1, locationServiceDisabled = true)
                            }
                            is NoLocationException -> store.transform { state ->
                                state.copy(buyBoxHeight = -1, locationServiceDisabled = true)
                            }
                            else -> throw it.error
                        }
                        // Returning Unit means a handled location error completes the task
                        // normally. Only unhandled errors, rethrown above, leave it faulted for
                        // the Load chain.
                        Unit
                    }
            }

            // The insert runs on the background executor with quantity 1. The DAO's boolean result
            // picks the message: true shows added_to_shopping_cart, and false shows
            // already_in_shopping_cart. The analytics event is logged only when true.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.addToShoppingCard() {
                store.read(Task.BACKGROUND_EXECUTOR) {
                    args.shoppingCartDatabase.shoppingCartDao().addItem(
                        ShoppingCartItemEntity(
                            product = ProductWrapper.DbProduct.ProductVariantWrapper(
                                DbProductVariant.fromProductVariant(it.variant)
                            ),
                            quantity = 1
                        )
                    )
                }.onSuccessResult {
                    snackbarManager.showError(
                        if (it) R.string.added_to_shopping_cart
                        else R.string.already_in_shopping_cart
                    )

                    if (it)
                        args.fragment.logEvent("add_to_shopping_cart")
                }
            }

            // The State is read only to check hasShoppingCart, and this runs on every OnResume
            // action.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.loginToWebShop() {
                store.read {
                    it
                }.onSuccessResult { state ->
                    if (state.shoppingCart.hasShoppingCart) {
                        // Login runs only when the cart is offered. It is launched on IO in the
                        // fragment's lifecycleScope, so it is cancelled when the fragment is
                        // destroyed.
                        args.fragment.lifecycleScope.launch(Dispatchers.IO) {
                            args.shoppingCartRepository.login()
                        }
                    }
                }
            }

            // With a cart, the item is added to it. Otherwise, BuyProductNavigation is built from
            // the read State and run on the UI thread, because it navigates.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.buyProduct() {
                store.read {
                    it
                }.onSuccessResult { state ->
                    if (state.shoppingCart.hasShoppingCart)
                        addToShoppingCard()
                    else
                        TaskExtensions.callOnUiThread {
                            BuyProductNavigation(this@buyProduct, state)()
                        }
                }
            }

            fun ExecutionContext<ExecuteArgs<F>, State, Action>.observeShoppingCardDatabase(): Task<Unit> {
                // shoppingCartCount follows the live item count. Until the OnCreate action starts
                // this observer, the value is whatever ShoppingCart() starts with.
                return observeWithTask({ args.shoppingCartDatabase.shoppingCartDao().liveQueryCount() }) {
                    store.transform { state ->
                        state.copy(
                            shoppingCart = state.shoppingCart.copy(
                                shoppingCartCount = it
                            )
                        )
                    }
                }
            }

            // Favorites are keyed with Locale.getDefault(), while initState caches the product
            // with supportedLocale.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.markFavorite(variant: ProductVariant) {
                args.favoritesDatabase.favoritesDao().insert(variant, Locale.getDefault())
            }

            fun ExecutionContext<ExecuteArgs<F>, State, Action>.removeFavorite(variant: ProductVariant) {
                args.favoritesDatabase.favoritesDao().delete(variant, Locale.getDefault())
            }

            // The choice is made from the isFavorite value in the current State, so a toggle flips
            // whatever that flag holds at read time.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.toggleFavorite() {
                store.read {
                    it
                }.onSuccessResult {
                    if (it.isFavorite) removeFavorite(it.variant)
                    else markFavorite(it.variant)
                }
            }

            // The panel starts extended, because isBuyBoxExtended defaults to true, and each call
            // inverts it.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.toggleCartExpandedState() {
                store.transform { state ->
                    state.copy(isBuyBoxExtended = !state.isBuyBoxExtended)
                }
            }

            // ShowMap pushes the local retailers once a location is in the state; OpenShoppingCart
            // pushes the cart.
            return capacitor.createComponent(
                execute = { action ->
                    val context = this
                    when (action) {
                        is Action.Load -> {
                            // Each load gets its own token source. It is passed to the online
                            // retailer call and to requestLocation, so cancelling it stops both.
                            val cancellation = CancellationTokenSource()
                            // In one transform, any earlier load is cancelled, this source is
                            // stored and localRetailer is cleared before new data arrives.
                            context.store.transform { state ->
                                // Cancel a previous load, if still running
                                state.cancellation?.cancel()
                                state.copy(cancellation = cancellation, localRetailer = emptyList())
                            }
                                .onSuccessResultTask {
                                    // Load the online retailers
                                    context.args.retailConnectService.onlineRetailers(cancellation.token, it.variant)
                                }
                                .onSuccessResultTask {
                                    context.store.transform { state -> state.copy(onlineRetailers = it) }
                                }
                                .continueWithTask { previous ->
                                    // Get the user location
                                    context.requestLocation(cancellation.token).continueWithTask {
                                        // Keep an earlier failure so that it is reported below
                                        if (previous.isFaulted) Task.forError<Unit>(previous.error) else it
                                    }
                                }.continueWithTask {
                                    // Show an error message, if a step failed
                                    context.args.fragment.handleError(it)

                                    // Reset the state's cancellation, unless a newer load replaced it
                                    context.store.transform { state ->
                                        if (cancellation == state.cancellation)
                                            // For example, load A starts and then load B replaces
                                            // it. When A finishes, its source no longer equals
                                            // state.cancellation, so B's source is kept and
                                            // cleared only when B finishes.
                                            state.copy(cancellation = null)
                                        else
                                            state
                                    }
                                }
                        }
                        is Action.OnCreate -> context.observeShoppingCardDatabase()
                            .also { context.store.read { FavoriteStateObserver(context)(it) } }
                        is Action.OnResume -> context.loginToWebShop()
                        is Action.BuyProduct -> context.buyProduct()
                        is Action.CheckLocationSettings -> context.checkLocationSettings()
                        is Action.ChangeBuyBoxHeight -> context.store.transform { state ->
                            state.copy(buyBoxHeight = action.height)
                        }
                        is Action.ToggleFavorite -> context.toggleFavorite()
                        is Action.ToggleCartExpandedState -> context.toggleCartExpandedState()
                        is Action.ShareProduct -> context.shareProduct()
                        is Action.ShowMap -> context.store.read(Task.UI_THREAD_EXECUTOR) {
                            // Without a stored location, ShowMap does nothing. The retailer list
                            // is copied into an ArrayList for LocalRetailerFragment.newInstance.
                            it.location?.let { location ->
                                val navigationController = context.getNavigationController()
                                navigationController?.push(LocalRetailerFragment.newInstance(it.variant, location, ArrayList(it.localRetailer)))
                                context.args.fragment.logEvent("open_local_retailer", "item_id" to it.variant.id)
                            }
                        }
                        is Action.OpenShoppingCart -> context.getNavigationController()?.push(ShoppingCartFragment.newInstance())
                    }.toUnitTask()
                },
                render = {
                    ProductVariantNavigationItemLambda(coordinatorRef, snackbarManagerRef, homeComponent)(this).also {
                        snackbarManager = snackbarManagerRef.element
                        coordinator = coordinatorRef.element
                    }
                }
            ).also {
                // The action mapper gets the home component so that its UI events can be routed
                // through it. The menu setup and the item-selection mapper are attached in the
                // same call.
                soldering?.solder(
                    it,
                    ProductVariantActionMapper(homeComponent),
                    ProductVariantMenuSetup,
                    onOptionsItemSelected = ProductVariantMenuActionMapper
                )
            }
        }
    }

    /**
     * These start from the defaults, and newInstance overwrites them before the fragment is shown.
     */
    override var changeableShowTopBar: Boolean =
        productVariantFragmentDefaultScreenProperties.showTopBar
    override var changeableShowBottomBar: Boolean =
        productVariantFragmentDefaultScreenProperties.showBottomBar
    override var changeableShowHamburgerMenu: Boolean =
        productVariantFragmentDefaultScreenProperties.showHamburgerMenu

    /**
     * Each action is handled by exactly one branch of the execute when-expression in
     * createComponent, whose results are turned into Unit tasks.
     */
    sealed class Action : FluxComponent.Action {
        object Load : Action()

        object CheckLocationSettings : Action()

        object BuyProduct : Action()

        /**
         * The given height is stored as it is. The location and settings paths reset it to -1.
         */
        data class ChangeBuyBoxHeight(val height: Int) : Action()

        object ShowMap : Action()

        object OnCreate : Action()

        object OnResume : Action()

        object OpenShoppingCart : Action()

        object ToggleFavorite : Action()

        object ShareProduct : Action()

        object ToggleCartExpandedState : Action()
    }

    /**
     * buyBoxHeight -1 is the reset value that the location paths write. A location that is null
     * means no fix yet, and ShowMap waits on it. The cancellation field holds the running load's
     * token source, or null when no load is running.
     */
    @Parcelize
    data class State(
        override val title: String,
        override val isFavorite: Boolean = false,
        val variant: ProductVariant,
        val homeState: ProductHomeComponent.State,
        @Transient @Suppress("UnstableCollections") val cancellation: @WriteWith<NullParceler> CancellationTokenSource?,
        @Suppress("UnstableCollections") val onlineRetailers: List<ProductRetailer>,
        val localRetailer: List<Retailer>,
        val buyLocally: Boolean,
        val location: Location? = null,
        val locationServiceDisabled: Boolean = false,
        val shoppingCart: ShoppingCart,
        val hasNexmart: Boolean = false,
        val hasWebShoppingCart: Boolean = false,
        val isBuyBoxExtended: Boolean = true,
        val buyBoxHeight: Int = -1,
        val refreshBuyBoxCounter: Int = 0
    ) : FluxComponent.TitledState,
        IsFavoriteState<State> {
        @Suppress("UnstableCollections")
        companion object {
            /**
             * The configuration is read once, and both buyLocally and hasNexmart come from it. The
             * title is the variant's name, and the home child State is built from the same
             * variant.
             */
            fun initState(
                context: Context,
                variant: ProductVariant,
                shoppingCart: ShoppingCart,
                hasWebShoppingCart: Boolean
            ) = firebaseFischerConfig().let { config ->
                State(
                    title = variant.name,
                    variant = variant,
                    homeState = ProductHomeComponent.State.initState(
                        context,
                        variant
                    ),
                    cancellation = null,
                    onlineRetailers = listOf(),
                    localRetailer = listOf(),
                    buyLocally = config.buyLocally,
                    location = null,
                    locationServiceDisabled = false,
                    shoppingCart = shoppingCart,
                    hasNexmart = config.hasNexmart,
                    hasWebShoppingCart = hasWebShoppingCart,
                    buyBoxHeight = -1,
                    refreshBuyBoxCounter = 0
                )
            }
        }

        /**
         * This copies the State with only isFavorite replaced and every other field unchanged.
         */
        override fun copyState(isFavorite: Boolean) = copy(isFavorite = isFavorite)
    }

    /**
     * These are the read-only inputs for rendering, taken from the fragment in onCreate.
     */
    interface RenderArgs {
        val hasWebShoppingCart: Boolean
        val lifecycle: Lifecycle
        val webShopBaseUrl: String?
    }

    /**
     * The lifecycle defaults to the fragment's own lifecycle. Overriding it here makes these
     * arguments act as the LifecycleOwner and give access to the favorites database.
     */
    class ExecuteArgs<F>(
        override val fragment: F,
        override val lifecycle: Lifecycle = fragment.lifecycle,
        val retailConnectService: RetailConnectService,
        val retailerAvailabilityService: RetailerAvailabilityService,
        val shoppingCartRepository: ShoppingCartRepository,
        val shoppingCartDatabase: ShoppingCartDatabase,
        override val favoritesDatabase: FavoritesDatabase
    ) : HasFragment<F>,
        LifecycleOwner,
        HasFavoritesDatabase
        where F : Fragment, F : LifecycleOwner
}
