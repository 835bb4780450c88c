/*
 * Builds the dashboard home screen as a flux component: a grid of tiles, a row of stories and a
 * row of recently visited products. The tile list is kept as JSON in the default
 * SharedPreferences. On each load it is merged with the tiles built from remote configuration,
 * then filtered by availability. DashboardFragment.onCreate passes render and execute arguments
 * plus createComponent to FluxFragment.initializeComponent, and the component renders State and
 * answers actions, mostly by pushing screens. The OnCreate, OnResume and OnDestroy actions start,
 * refresh and stop observers; cart and favorites counts reach State by rewriting the stored tiles,
 * which the preference listener reloads.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.adviser.firestop.FireStopSelectorFragment
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.product.ui.NgProductFamilyFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.navigation.NavigationController
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import bolts.CancellationTokenSource
import bolts.Task
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductDao
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.daldarel.profiberaterapp.configuration.FirebaseNexmartConfig
import de.daldarel.profiberaterapp.configuration.firebaseContact
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.daldarel.profiberaterapp.favorites.FavoritesFragment
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import de.daldarel.profiberaterapp.favorites.database.HasFavoritesDatabase
import de.daldarel.profiberaterapp.favorites.database.HasFavoritesState
import de.daldarel.profiberaterapp.favorites.database.observeFavoritesDatabase
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.MortarFixFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.NfcToolFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.ShoppingCartFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel
import de.daldarel.profiberaterapp.home.data.FischerStoriesService
import de.daldarel.profiberaterapp.login.LoginFragment
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.more.WebViewSettings
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.daldarel.profiberaterapp.more.webViewSettingsOf
import de.daldarel.profiberaterapp.onboarding.OnboardingFragment
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.shopping_cart.database.HasShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.HasShoppingCartState
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.observeShoppingCartDatabase
import de.daldarel.profiberaterapp.sso.HasOpenIdManager
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListItem
import de.daldarel.profiberaterapp.util.LocationUtils
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.applyHyphenation
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.navigationController
import de.pelnora.common.util.livedata.observeWithTask
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.pelnora.common.navigation.ScreenPropertiesImpl
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.genericRecyclerView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView

/**
 * Adapter for the whole tile list, built from a parameterized ArrayList<Tile.EditableTile> type so
 * Moshi knows the element type despite erasure. saveTiles, getTiles and DashboardExecuteArgs share
 * this one instance.
 */
internal val arrayListTilesAdapter: JsonAdapter<ArrayList<Tile.EditableTile>> =
    moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Tile.EditableTile::class.java))

/**
 * Used for the OpenProductFamily action. Every family screen opened this way starts from
 * State.Init with the same three screen-property flags: the first true, the other two false.
 */
internal fun NavigationController.pushNgProductFamilyFragment(family: ProductFamily) {
    push(
        NgProductFamilyFragment.newInstance(
            NgProductFamilyViewModel.State.Init(
                NgProductFamilyViewModel.State.Data(
                    family = family,
                    screenProperties = NgProductFamilyViewModel.State.Data.ScreenProperties(true, false, false)
                )
            )
        )
    )
}

// Tiles with a config provider decide their availability themselves; all others follow their tile item.
fun Tile.EditableTile.isTileAvailable(
    configuration: FirebaseFischerConfig,
    sharedPreferences: SharedPreferences
): Boolean =
    if (this is Tile.ConfigProvider<*>) {
        // Only the subclasses listed here are asked; a ConfigProvider that matches none of them
        // falls back to its tile item's visibility. LastChatTile is the one case decided from
        // local preferences instead of the remote configuration.
        when (this) {
            is Tile.EditableTile.FireStopTile -> isAvailable(configuration)
            is Tile.EditableTile.ConstructionDocumentation -> isAvailable(configuration)
            is Tile.EditableTile.FischerConnect -> isAvailable(configuration)
            is Tile.EditableTile.MortarFix -> isAvailable(configuration)
            is Tile.EditableTile.ShoppingCartTile -> isAvailable(configuration)
            is Tile.EditableTile.LastChatTile -> isAvailable(sharedPreferences)
            is Tile.EditableTile.ProductScanner -> isAvailable(configuration)
            else -> tileItem.isVisible
        }
    } else {
        tileItem.isVisible
    }

/**
 * Serialises the whole list and replaces the string under key. core-ktx edit uses apply by
 * default, so the disk write is asynchronous. A write to the default key reaches the listener
 * registered by observePreferences, which reloads the dashboard tiles.
 */
fun SharedPreferences.saveTiles(tiles: ArrayList<Tile.EditableTile>, key: String = "PREFERENCES_TILES_V4") {
    edit { putString(key, arrayListTilesAdapter.toJson(tiles)) }
}

/**
 * Returns null when nothing is stored under key. Otherwise the stored JSON is parsed into a new
 * list on each call, so callers may change the result before saving it back.
 */
fun SharedPreferences.getTiles(key: String = "PREFERENCES_TILES_V4"): ArrayList<Tile.EditableTile>? =
    getString(key, null)?.let { arrayListTilesAdapter.fromJson(it) }

/**
 * After removal the next tiles() call finds no saved list, so the dashboard shows the initial set
 * in its default order, filtered by availability.
 */
fun SharedPreferences.removeTiles(key: String = "PREFERENCES_TILES_V4") {
    edit { remove(key) }
}

/**
 * Rewrites the stored cart tile with a new count under the default key, which equals
 * PREFERENCES_TILES. Nothing is written when no list is stored; a list without a cart tile is
 * saved back unchanged. Example: count 4 sets the stored tile's shoppingCartCount to 4, and the
 * badge then shows "4" once the listener reloads the tiles.
 */
fun SharedPreferences.updateShoppingCardTile(count: Int) {
    val tiles = getTiles()
    if (tiles != null) {
        val tile = tiles.filterIsInstance<Tile.EditableTile.ShoppingCartTile>().firstOrNull()
        if (tile != null) {
            // indexOf returns this tile's own position. Any earlier element equal to it would also
            // be a ShoppingCartTile and would have been picked by firstOrNull instead.
            tiles[tiles.indexOf(tile)] = tile.copy(shoppingCartCount = count)
        }
        saveTiles(tiles)
    }
}

/**
 * Same flow as updateShoppingCardTile, for the first FavoritesTile and its favoritesCount; called
 * from the favorites observer in createComponent.
 */
fun SharedPreferences.updateFavoritesTile(count: Int) {
    val tiles = getTiles()
    if (tiles != null) {
        val tile = tiles.filterIsInstance<Tile.EditableTile.FavoritesTile>().firstOrNull()
        if (tile != null) {
            tiles[tiles.indexOf(tile)] = tile.copy(favoritesCount = count)
        }
        saveTiles(tiles)
    }
}

/**
 * Hosts the dashboard component. The fragment itself only creates the initial State and wires the
 * component in onCreate; rendering and action handling live in the companion's createComponent. As
 * ScreenProperties it asks for the top bar, the bottom bar and the hamburger menu.
 */
class DashboardFragment : FluxFragment<DashboardFragment.State>(), ScreenProperties {
    /**
     * Everything the execute side may use: the hosting fragment (whose activity supplies
     * preferences, intent extras and MainActivity), its lifecycle, the cart and favorites
     * databases for their observers, OpenIdManager for login checks, and the story and product
     * sources. Generic in F so createComponent accepts any fragment type that provides these.
     */
    interface ExecuteArgs<F : Fragment> :
        HasFragment<F>,
        LifecycleOwner,
        HasShoppingCartDatabase,
        HasFavoritesDatabase,
        HasOpenIdManager {
        val configuration: FirebaseFischerConfig
        val fischerStoriesService: FischerStoriesService
        val listTilesAdapter: JsonAdapter<ArrayList<Tile.EditableTile>>
        val productDao: ProductDao

        override val fragment: F
        override val openIdManager: OpenIdManager
    }

    /**
     * Read by the render side; both configurations are fixed when the fragment's onCreate builds
     * them.
     */
    interface RenderArgs {
        val configuration: FirebaseFischerConfig
        val firebaseNexmartConfig: FirebaseNexmartConfig
    }

    /**
     * Every action the component answers. execute maps each action to one step; a step that
     * returns a Task becomes the action's result, and any other value gives TaskExtensions.unit.
     */
    sealed class Action : FluxComponent.Action {
        object OpenFischerConnect : Action()
        object OpenShoppingCart : Action()
        object OpenFavorites : Action()
        object OpenEditDashboard : Action()
        object OpenLogin : Action()
        class OpenFischerStory(val fischerStory: FischerStory) : Action()
        class OpenProductFamily(val productFamily: ProductFamily) : Action()
        class OpenProductVariant(val productVariant: ProductVariant) : Action()
        object OpenMortarFix : Action()
        object OpenSensorDisc : Action()
        /**
         * Built once with the object, so each scanner request hands MainActivity.onListAction the
         * same ListItem carrying ListAction.SCANNER.
         */
        object OpenProductScanner : Action() {
            val listItem = ListItem(0, "", ListAction.SCANNER, emptyList())
        }

        object OpenChat : Action()
        class ExecuteListAction(val listItem: ListItem) : Action()
        /**
         * OnCreate, OnResume and OnDestroy drive the observers. OnCreate registers them, OnResume
         * reloads stories and tiles, and OnDestroy unregisters the preference listener.
         */
        object OnResume : Action()
        object OnCreate : Action()
        object OnDestroy : Action()
        /**
         * Runs the map setup again, this time turning the my-location layer on once a location
         * result arrives.
         */
        object SetMyLocationEnabled : Action()
        /**
         * Switches the MainActivity tab to tabId; ignored under any other activity.
         */
        class OpenTab(val tabId: Int) : Action()
        object OpenConstructionDocumentation : Action()
        object OpenFacadeAdviser : Action()

        object OpenFireStop : Action()
    }

    /**
     * Parcelable so it can be handed back to initState. The CancellationTokenSource field goes
     * through NullParceler instead of default parceling.
     */
    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * tiles holds the list already filtered by availability when loaded through tiles().
     * isAuthorized mirrors OpenIdManager and is replaced only when it flips. mapsComponentState
     * belongs to the map child component, which reads and writes it through the lambdas given to
     * createChildComponent.
     */
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: CancellationTokenSource? = null,
        override val shoppingCartCount: Int = 0,
        override val favoritesCount: Int = 0,
        val fischerStories: List<FischerStory> = emptyList(),
        val recentlyVisitedProducts: List<ProductWrapper.DbProduct> = emptyList(),
        val tiles: List<Tile.EditableTile>,
        val tilesChanged: Boolean = false,
        val mapsComponentState: MapsComponent.State = MapsComponent.initState(),
        val isAuthorized: Boolean = false
    ) : FluxComponent.TitledState,
        CancellationState<State>,
        HasShoppingCartState<State>,
        HasFavoritesState<State> {
        // These copy hooks let generic helpers typed on CancellationState, HasShoppingCartState
        // and HasFavoritesState change their own fields while every other field is kept.
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State {
            return copy(processState = processState, cancellation = cancellation)
        }

        override fun copyShoppingCartState(shoppingCartCount: Int): State {
            return copy(shoppingCartCount = shoppingCartCount)
        }

        override fun copyFavoritesState(favoritesCount: Int): State {
            return copy(favoritesCount = favoritesCount)
        }

        // Filters without reordering: keeps the order of tiles and drops each tile whose
        // isTileAvailable is false for the given configuration and preferences. The result is what
        // EditDashboardFragment receives.
        fun sortedTiles(
            configuration: FirebaseFischerConfig,
            sharedPreferences: SharedPreferences
        ): List<Tile.EditableTile> {
            return tiles.filter { it.isTileAvailable(configuration, sharedPreferences) }
        }
    }

    /**
     * Moshi adapter methods between List and ArrayList of tiles, for a Moshi that has this object
     * added. fromJson copies the parsed list into a new ArrayList, and toJson writes the ArrayList
     * as it is.
     */
    object TileArrayListAdapter {
        @FromJson
        fun fromJson(list: List<Tile.EditableTile>): ArrayList<Tile.EditableTile> {
            return ArrayList(list)
        }

        @ToJson
        fun toJson(list: ArrayList<Tile.EditableTile>): List<Tile.EditableTile> {
            return list
        }
    }

    override val showTopBar: Boolean = true

    override val showBottomBar: Boolean = true

    override val showHamburgerMenu: Boolean = true

    /**
     * Resolved lazily from Koin on first read; initState and the execute args read it through this
     * property.
     */
    val openIdManager: OpenIdManager by inject()

    /**
     * Tiles are loaded before the saved-state check, so preferences are read even when
     * savedInstanceState is returned. A restored State keeps its parcelled tiles until OnResume or
     * a tiles write reloads them. The default preferences come from the attached activity.
     */
    override fun initState(savedInstanceState: State?): State {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val currentTiles = tiles(preferences, initialTiles())
        return savedInstanceState ?: State(
            title = "",
            tiles = currentTiles,
            isAuthorized = openIdManager.isAuthorized
        )
    }

    /**
     * The configuration is read once and shared by both argument objects. The component is
     * initialized before super.onCreate is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val config = firebaseFischerConfig()
        // A delegated local: inject is lazy, but the RenderArgs initializer below reads it at
        // once, so Koin resolves it during onCreate.
        val nexmartConfig: FirebaseNexmartConfig by inject()
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            object : RenderArgs {
                override val configuration: FirebaseFischerConfig = config
                override val firebaseNexmartConfig: FirebaseNexmartConfig = nexmartConfig
            },
            object : ExecuteArgs<DashboardFragment>, LifecycleOwner by this@DashboardFragment {
                override val configuration: FirebaseFischerConfig = config
                override val fischerStoriesService: FischerStoriesService by inject()
                override val listTilesAdapter: JsonAdapter<ArrayList<Tile.EditableTile>> by inject()
                override val productDao: ProductDao by inject()
                override val fragment: DashboardFragment
                    get() = this@DashboardFragment
                override val openIdManager: OpenIdManager
                    get() = this@DashboardFragment.openIdManager
                override val shoppingCartDatabase: ShoppingCartDatabase by inject()
                override val favoritesDatabase: FavoritesDatabase by inject()
            },
            ::createComponent
        )
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    companion object {
        /**
         * Same string as the default key of saveTiles, getTiles and removeTiles, so the listener
         * in observePreferences matches the writes made by updateShoppingCardTile and
         * updateFavoritesTile.
         */
        const val PREFERENCES_TILES = "PREFERENCES_TILES_V4"

        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }

        /**
         * Builds one tile cell: an icon with a count badge in a weighted upper area, and a title
         * below. The views are built once per reusable cell, and each onUpdate block rebinds them
         * to the tile currently shown. Icon and title are looked up by resource name, so each tile
         * item's icon and title names must exist as drawable and string resources in this package.
         */
        fun <T : Tile.EditableTile> renderTile(cell: ReusableComponent.ComponentContext<Context, T>): LinearLayout = with(cell) {
            verticalLayout {
                backgroundColorResource = R.color.colorSoftGray
                frameLayout {
                    appCompatImageView {
                        adjustViewBounds = true
                        imageTintList = ColorStateList.valueOf(Color.BLACK)
                        onUpdate(this) { tile ->
                            setImageResource(
                                ctx.resources.getIdentifier(tile.tileItem.iconFilename, "drawable", ctx.packageName)
                            )
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                    // The badge starts hidden and is shown only for cart and favorites tiles with
                    // a positive count. For example, favoritesCount 3 shows a white circle with
                    // "3", and 0 hides it. The oval drawable fills the 20dp square set in lparams.
                    frameLayout {
                        visibility = View.GONE
                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.OVAL
                        drawable.color = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.white))
                        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.white))
                        backgroundDrawable = drawable
                        appCompatTextView {
                            text = "1"
                            textSize = 14f
                            textColorResource = R.color.colorFischerRed
                            gravity = Gravity.CENTER
                            // Only cart and favorites tiles have a count. Other tiles get empty
                            // text, but their badge stays hidden anyway.
                            onUpdate(this) { tile ->
                                text = when (tile) {
                                    is Tile.EditableTile.ShoppingCartTile -> tile.shoppingCartCount.toString()
                                    is Tile.EditableTile.FavoritesTile -> tile.favoritesCount.toString()
                                    else -> ""
                                }
                            }
                        }.lparams(wrapContent, wrapContent, Gravity.CENTER) {
                            bottomMargin = dip(1)
                        }
                        onUpdate(this) { tile ->
                            val count = when (tile) {
                                is Tile.EditableTile.ShoppingCartTile -> tile.shoppingCartCount
                                is Tile.EditableTile.FavoritesTile -> tile.favoritesCount
                                else -> 0
                            }
                            visibility = if (count > 0) View.VISIBLE else View.GONE
                        }
                    }.lparams(dip(20), dip(20), Gravity.TOP or Gravity.END)
                }.lparams(wrapContent, matchParent, 1f) {
                    // Weight 1 gives the icon area all the height the title leaves, and the 12dp
                    // margin insets it inside the square tile.
                    margin = dip(12)
                    gravity = Gravity.CENTER
                }
                // The 14 sp size set below is overridden by uniform auto-sizing from 10 to 12 sp
                // in 2 sp steps, so only 10 and 12 sp are tried. Two lines, end ellipsis and
                // hyphenation handle titles that still do not fit.
                appCompatTextView {
                    onUpdate(this) { tile ->
                        text = ctx.getString(
                            ctx.resources.getIdentifier(tile.tileItem.titleFilename, "string", ctx.packageName)
                        )
                    }
                    textColorResource = R.color.black
                    textSize = 14f
                    typeface = ctx.fontBold
                    setLineSpacing(0f, 0.9f)
                    maxLines = 2
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this,
                        10,
                        12,
                        2,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_HORIZONTAL
                    applyHyphenation()
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                    horizontalMargin = dip(8)
                }
            } }

        /**
         * Wraps renderTile in a square, selectable frame. The click listener is set again on every
         * update, so a reused cell dispatches action(tile) for the tile it shows now rather than
         * the one it was built for.
         */
        fun <T : Tile.EditableTile, A : FluxComponent.Action> renderDefaultTile(
            cell: ReusableComponent.ComponentContext<Context, T>,
            renderContext: RenderContext<*, *, A>,
            action: (T) -> A
        ): FixedAspectRatioFrameLayout = with(cell) { fixedAspectRatioFrameLayout {
            aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(1f, 1f)
            toSelectableItem()
            onUpdate(this) { tile ->
                setOnClickListener {
                    renderContext.dispatch(action(tile))
                }
            }
            render(this) { renderTile(this) }
        } }

        /**
         * Builds the full default tile set, in default order, from the remote configuration and
         * contact settings; the Favorites and FischerConnect items get a fixed true flag. tiles()
         * merges this set with the stored list on every load, so a tile added here shows up
         * without the stored list changing.
         */
        private fun initialTiles(): ArrayList<Tile.EditableTile> {
            val firebaseFischerConfig = firebaseFischerConfig()
            val firebaseContact = firebaseContact()
            val hasWebShoppingCart = firebaseFischerConfig.hasWebShoppingCart()
            // The cart tile is offered when a local cart exists or the configuration has a web
            // cart. isWebShoppingCart records the web-cart flag on its own.
            val hasShoppingCart = ShoppingCart().hasShoppingCart || hasWebShoppingCart

            return arrayListOf(
                Tile.EditableTile.ConstructionDocumentation(
                    TileItem(
                        "ConstructionDocumentation",
                        "cd_construction_documentation",
                        "dashboard_icon_cd",
                        firebaseFischerConfig.hasFirestopPoi()
                    )
                ),
                Tile.EditableTile.FischerConnect(
                    TileItem(
                        "FischerConnect",
                        "fc_fischer_connect",
                        "dashboard_icon_cm",
                        true
                    )
                ),
                Tile.EditableTile.MortarFix(
                    TileItem(
                        "MortarFix",
                        "mortarfix_title",
                        "dashboard_icon_mortarfix",
                        firebaseFischerConfig.hasMortarFix
                    )
                ),
                Tile.EditableTile.ShoppingCartTile(
                    TileItem(
                        "ShoppingCart",
                        "shopping_cart",
                        "dashboard_icon_cart",
                        hasShoppingCart
                    ),
                    isWebShoppingCart = hasWebShoppingCart
                ),
                Tile.EditableTile.FavoritesTile(
                    TileItem(
                        "Favorites",
                        "title_favorites",
                        "dashboard_icon_favourites",
                        true
                    )
                ),
                Tile.EditableTile.ProductScanner(
                    TileItem(
                        "ProductScanner",
                        "product_scanner_title",
                        "tile_barcode",
                        firebaseFischerConfig.hasProductScanner
                    )
                ),
                Tile.EditableTile.FireStopTile(
                    TileItem(
                        "Firestop",
                        "firestop_title",
                        "dashboard_icon_firestop_documentation",
                        firebaseFischerConfig.hasFirestop
                    )
                ),
                Tile.EditableTile.LastChatTile(
                    TileItem(
                        "Chat",
                        "chat_session_history_last",
                        "ic_chat",
                        firebaseContact.chat
                    )
                )
            )
        }

        // Tiles that are new in the initial set come first, followed by the saved tiles that are
        // still offered; saved tiles that are no longer offered are dropped.
        private fun mergeSavedWithInitialTiles(
            savedTiles: List<Tile.EditableTile>,
            initialTiles: List<Tile.EditableTile>
        ): List<Tile.EditableTile> {
            val initialById = initialTiles.associateBy { it.id }
            val savedById = savedTiles.associateBy { it.id }
            // Saved tiles come first in the concatenation, so distinctBy keeps the saved copy,
            // with its stored counts, of a tile present in both lists. Example: saved [A, B, X]
            // and initial [A, B, C] group into kept [A, B], new [C] and dropped [X], and the
            // result is [C, A, B].
            val (keptTiles, newTiles, _) = (savedTiles + initialTiles)
                .distinctBy { it.id }
                .groupBy { tile ->
                    val isSaved = savedById.containsKey(tile.id)
                    val isInitial = initialById.containsKey(tile.id)
                    when {
                        isSaved && isInitial -> true
                        isInitial -> false
                        else -> null
                    }
                }
                .let { groups ->
                    Triple(
                        groups[true] ?: emptyList(),
                        groups[false] ?: emptyList(),
                        groups[null] ?: emptyList()
                    )
                }
            // New tiles go first, so a tile added to the initial set appears ahead of the user's
            // own order.
            return buildList {
                addAll(newTiles)
                addAll(keptTiles)
            }
        }

        /**
         * Called on init, on each OnResume and on each change of the tiles key, so availability
         * follows the configuration current at those times. It reads a fresh firebaseFischerConfig
         * rather than one passed in. mapNotNull with takeIf acts as a plain filter.
         */
        private fun tiles(
            sharedPreferences: SharedPreferences,
            initialTiles: List<Tile.EditableTile>
        ): List<Tile.EditableTile> {
            val savedTiles = sharedPreferences.getTiles(PREFERENCES_TILES)
            // A missing saved list counts as empty, so every initial tile is new and the default
            // order is used.
            val mergedTiles = mergeSavedWithInitialTiles(savedTiles ?: emptyList(), initialTiles)
            val configuration = firebaseFischerConfig()
            return mergedTiles.mapNotNull { tile ->
                tile.takeIf { it.isTileAvailable(configuration, sharedPreferences) }
            }
        }

        /**
         * Builds the component for any fragment type F with matching ExecuteArgs. The local
         * functions below are extensions on the execution context and share mapsComponent and
         * preferenceChangeListener, which belong to this one component instance.
         */
        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<RenderArgs, out E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            // The map child's state lives in State.mapsComponentState; the two lambdas read it out
            // of State and copy an updated one back in.
            val mapsComponent = capacitor.createChildComponent(
                MapsComponent.Companion::createComponent,
                { state: State -> state.mapsComponentState },
                { state: State, mapsComponentState: MapsComponent.State ->
                    state.copy(mapsComponentState = mapsComponentState)
                }
            )
            // Kept from OnCreate to OnDestroy so the same instance can be unregistered.
            // SharedPreferences holds listeners only weakly, so this reference also keeps the
            // listener alive.
            var preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

            // Reads the current state and opens the editor with the available tiles in their
            // stored order.
            fun ExecutionContext<out E, State, Action>.openEditDashboard() {
                store.read { state ->
                    navigationController?.push(
                        EditDashboardFragment.newInstance(
                            state.sortedTiles(
                                args.configuration,
                                PreferenceManager.getDefaultSharedPreferences(args.fragment.activity)
                            )
                        )
                    )
                }
            }

            // The fetch runs on Dispatchers.IO; a failed fetch faults the task instead of escaping.
            fun ExecutionContext<out E, State, Action>.loadFischerStories(): Task<Unit> =
                TaskExtensions.newTask<Unit> {
                    // The task's own completion is captured here because inside launch `this` is
                    // the CoroutineScope; it is handed on to the top-level loader.
                    val completion = this
                    CoroutineScope(Dispatchers.IO).launch {
                        // Fully qualified because the plain name would resolve to this local
                        // extension of the same name.
                        de.daldarel.profiberaterapp.dashboard.loadFischerStories(this@loadFischerStories, completion)
                    }
                }

            // When the activity intent carries NOTIFICATION_ID, opens the story with that id and
            // removes the extra so later resumes do not open it again. Only stories already in
            // State are searched; without a match the extra is left for a later resume.
            fun ExecutionContext<out E, State, Action>.onNotificationOpenFischerStory() {
                val notificationId = args.fragment.activity?.intent?.extras?.getString("NOTIFICATION_ID")
                notificationId?.let { id ->
                    store.read { state ->
                        state.fischerStories.firstOrNull { it.id == id }?.let { fischerStory ->
                            args.fragment.activity?.intent?.removeExtra("NOTIFICATION_ID")
                            dispatch(Action.OpenFischerStory(fischerStory))
                        }
                    }
                }
            }

            // Once the map is ready, the child gets an OnResume lifecycle action and all gestures
            // are turned off. The my-location layer is set only after a location result succeeds.
            // OnCreate calls this with false, SetMyLocationEnabled with true.
            fun ExecutionContext<out E, State, Action>.initMapTile(enabled: Boolean): Task<Unit> =
                mapsComponent.dispatch(MapsComponent.Action.GetMapAsync { map ->
                    mapsComponent.dispatch(MapsComponent.Action.LifecycleAction(FragmentAction.OnResume()))
                    val activity = args.fragment.activity as MainActivity
                    LocationUtils(activity).locationTask().onSuccessResult { _ ->
                        map.isMyLocationEnabled = enabled
                    }
                    map.uiSettings.setAllGesturesEnabled(false)
                })

            // Switches to the contact tab; nothing happens under an activity other than
            // MainActivity.
            fun ExecutionContext<out E, State, Action>.openChat() {
                (args.fragment.activity as? MainActivity)?.changeTab(R.id.navigation_contact)
            }

            // Shows the story URL in the app's web view, titled with the story title and with
            // JavaScript enabled.
            fun ExecutionContext<out E, State, Action>.openFischerStory(fischerStory: FischerStory) {
                navigationController?.push(
                    FischerWebViewFragment.newInstance(
                        fischerStory.title,
                        FischerWebViewFragment.Data.Url(fischerStory.url),
                        webViewSettingsOf(WebViewSettings.JavaScriptEnabled(true))
                    )
                )
            }

            // Opens the web cart when the configuration has a cart URL and the user belongs to a
            // shop group. Otherwise it opens the local cart screen, a class of the same name from
            // the shopping_cart package.
            fun ExecutionContext<out E, State, Action>.openShoppingCart() {
                val shoppingCartUrl = firebaseFischerConfig().cartUrl
                navigationController?.push(
                    if (shoppingCartUrl != null && args.openIdManager.hasShopGroup()) {
                        ShoppingCartFragment.newInstance(
                            ShoppingCartViewModel.State.Load(
                                ShoppingCartViewModel.State.Data(shoppingCartUrl)
                            )
                        )
                    } else {
                        de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.newInstance()
                    }
                )
            }

            fun ExecutionContext<out E, State, Action>.openFavorites() {
                navigationController?.push(
                    FavoritesFragment.newInstance()
                )
            }

            // Recently visited products are queried for the current default locale, newest first,
            // and each stored row is decoded into its DbProduct.
            fun ExecutionContext<out E, State, Action>.observeProductDatabase() {
                observeWithTask(
                    {
                        // The query key is Locale.toString of the default locale, for example
                        // de_DE for Germany.
                        args.productDao.liveQueryRecentlyVisitedProducts(Locale.getDefault().toString())
                    },
                    { products ->
                        store.transform { state ->
                            state.copy(
                                recentlyVisitedProducts = products.map { it.toDbProduct() }
                            )
                        }
                    }
                )
            }

            // Only the tiles key is handled. Any write to it, including the count updates made by
            // the cart and favorites observers, rebuilds State.tiles from the written preferences
            // and a fresh initial set.
            fun ExecutionContext<out E, State, Action>.observePreferences() {
                preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
                    when (key) {
                        PREFERENCES_TILES -> {
                            store.transform { state ->
                                state.copy(tiles = tiles(preferences, initialTiles()))
                            }
                        }
                    }
                }
                PreferenceManager.getDefaultSharedPreferences(args.fragment.activity)
                    .registerOnSharedPreferenceChangeListener(preferenceChangeListener)
            }

            // observePreferences registers before the cart and favorites observers start, so their
            // writes to the stored tiles are picked up by the listener and reach State.tiles.
            fun ExecutionContext<out E, State, Action>.onCreate() {
                observeProductDatabase()
                observePreferences()
                observeShoppingCartDatabase { count ->
                    PreferenceManager.getDefaultSharedPreferences(args.fragment.activity)
                        .updateShoppingCardTile(count)
                }
                observeFavoritesDatabase(Locale.getDefault()) { count ->
                    PreferenceManager.getDefaultSharedPreferences(args.fragment.activity)
                        .updateFavoritesTile(count)
                }
                // The stored flag is read first, and State is replaced only when the authorization
                // actually changes, for example from false to true after a login.
                args.openIdManager.onAuthorizedChanged(args.fragment) { authorized ->
                    store.read { it.isAuthorized }.onSuccessResult { wasAuthorized ->
                        if (wasAuthorized != authorized) {
                            store.transform { state -> state.copy(isAuthorized = authorized) }
                        }
                    }
                }
            }

            // Each resume starts a story reload, checks for a story opened from a notification and
            // rebuilds the tiles, so configuration changes show up even without a preference
            // write.
            fun ExecutionContext<out E, State, Action>.onResume() {
                loadFischerStories()
                onNotificationOpenFischerStory()
                store.transform { state ->
                    state.copy(
                        tiles = tiles(
                            PreferenceManager.getDefaultSharedPreferences(args.fragment.activity),
                            initialTiles()
                        )
                    )
                }
            }

            // Unregisters the listener from observePreferences and drops the reference that kept
            // it alive.
            fun ExecutionContext<out E, State, Action>.onDestroy() {
                PreferenceManager.getDefaultSharedPreferences(args.fragment.activity)
                    .unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
                preferenceChangeListener = null
            }

            fun ExecutionContext<out E, State, Action>.openSensorDisc() {
                navigationController?.push(
                    NfcToolFragment.newInstance()
                )
            }

            // Both OpenProductScanner and ExecuteListAction end here. The list item is handled by
            // MainActivity and ignored under any other activity.
            fun ExecutionContext<out E, State, Action>.openProductScanner(listItem: ListItem) {
                (args.fragment.activity as? MainActivity)?.onListAction(listItem)
            }

            // requireActivity needs the fragment to be attached and throws otherwise.
            fun ExecutionContext<out E, State, Action>.openMortarFix() {
                navigationController?.push(
                    MortarFixFragment.newInstance(
                        MortarFixViewModel.State.Load(),
                        args.fragment.requireActivity()
                    )
                )
            }

            fun ExecutionContext<out E, State, Action>.openLogin() {
                navigationController?.push(LoginFragment.newInstance())
            }

            // Pushes the target when the user is authorized, otherwise the login screen carrying
            // redirectOnLogin. The caller creates the target fragment in both cases.
            fun ExecutionContext<out E, State, Action>.openAuthorizedFragment(
                fragment: Fragment,
                redirectOnLogin: LoginFragment.RedirectOnLogin
            ) {
                navigationController?.push(
                    if (!args.openIdManager.isAuthorized) {
                        LoginFragment.newInstance(redirectOnLogin)
                    } else {
                        fragment
                    }
                )
            }

            // Authorized users get the monitoring sites screen from Koin. Everyone else sees the
            // sites onboarding pages, not the login screen openAuthorizedFragment would show.
            fun ExecutionContext<out E, State, Action>.openConstructionMonitoring() {
                if (args.openIdManager.isAuthorized) {
                    openAuthorizedFragment(
                        KoinJavaComponent.get<CmSitesFragment>(CmSitesFragment::class.java),
                        LoginFragment.RedirectOnLogin.MyFischerBuildings(CmSitesQualifier)
                    )
                } else {
                    navigationController?.push(
                        OnboardingFragment.newInstance(
                            OnboardingViewModel.State.Initial(
                                OnboardingViewModel.State.Data(SitesOnboardingPagesFactory)
                            )
                        )
                    )
                }
            }

            // Unlike monitoring, an unauthorized user goes straight to login, with a redirect
            // built from CdSitesQualifier.
            fun ExecutionContext<out E, State, Action>.openConstructionDocumentation() {
                openAuthorizedFragment(
                    KoinJavaComponent.get<CdSitesFragment>(CdSitesFragment::class.java),
                    LoginFragment.RedirectOnLogin.MyFischerBuildings(CdSitesQualifier)
                )
            }

            fun ExecutionContext<out E, State, Action>.openFacadeAdviser() {
            }

            val component = capacitor.createComponent(
                render = {
                    val renderContext = this
                    // The home screen scrolls as one column: title, tile grid, the entry that
                    // opens EditDashboardFragment, the story strip and the recently visited
                    // products.
                    nestedScrollView {
                        verticalLayout {
                            backgroundColorResource = R.color.white
                            appCompatTextView(init = DashboardTitleStyle(renderContext)).lparams(matchParent, wrapContent) {
                                horizontalMargin = dip(16)
                            }
                            genericRecyclerView(TileIdsEqual, TileGridConfigurator(this, renderContext, renderContext))
                                .lparams(matchParent, wrapContent)
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                padding = dip(16)
                                setOnClickAction(Action.OpenEditDashboard)
                                toSelectableItem()
                                appCompatImageView(init = MoveIconStyler(renderContext))
                                appCompatTextView(init = ArrangeTitleStyler(renderContext)).lparams(wrapContent, wrapContent) {
                                    marginStart = dip(8)
                                }
                            }.lparams(matchParent, wrapContent)
                            appCompatTextView(init = StoriesTitleStyler(renderContext)).lparams(matchParent, wrapContent) {
                                horizontalMargin = dip(16)
                            }
                            appCompatTextView(init = SubtitleTextInit(renderContext)).lparams(matchParent, wrapContent) {
                                horizontalMargin = dip(16)
                            }
                            genericRecyclerView(SameStoryId, StoryListSetup(this, renderContext, dip(180), renderContext))
                                .lparams(matchParent, wrapContent)
                            appCompatTextView(init = LastSeenTextStyle(renderContext)).lparams(matchParent, wrapContent) {
                                horizontalMargin = dip(16)
                            }
                            // Recently visited products scroll horizontally. With clipToPadding
                            // off, items scroll through the 16dp padding instead of being cut at
                            // it.
                            recyclerView {
                                layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
                                padding = dip(16)
                                clipToPadding = false
                                genericAdapter(ProductIdEquality, ProductListAdapterSetup(renderContext, this, renderContext))
                            }.lparams(matchParent, wrapContent)
                        }
                    }
                },
                execute = { action ->
                    when (action) {
                        // The when's value is the action's result: a Task, such as the one
                        // initMapTile returns, becomes Task<Unit>. Any other value, including null
                        // from a missing navigation controller, gives TaskExtensions.unit.
                        // OnCreate starts the observers first, then sets up the map with the
                        // location layer off.
                        Action.OnCreate -> {
                            onCreate()
                            initMapTile(false)
                        }
                        // onResume returns Unit, so OnResume completes at once; the story load it
                        // starts is not part of the result.
                        Action.OnResume -> onResume()
                        Action.OnDestroy -> onDestroy()
                        is Action.ExecuteListAction -> openProductScanner(action.listItem)
                        is Action.OpenTab -> (args.fragment.activity as? MainActivity)?.changeTab(action.tabId)
                        Action.OpenFischerConnect -> openConstructionMonitoring()
                        Action.OpenChat -> openChat()
                        Action.OpenEditDashboard -> openEditDashboard()
                        Action.OpenFavorites -> openFavorites()
                        is Action.OpenProductFamily -> navigationController?.pushNgProductFamilyFragment(action.productFamily)
                        is Action.OpenProductVariant -> navigationController?.push(
                            ProductVariantFragment.newInstance(
                                action.productVariant,
                                ScreenPropertiesImpl(showBottomBar = false, showTopBar = false)
                            )
                        )
                        Action.OpenMortarFix -> openMortarFix()
                        Action.OpenSensorDisc -> openSensorDisc()
                        // Uses the object's fixed list item and takes the same path as
                        // ExecuteListAction.
                        Action.OpenProductScanner -> openProductScanner(Action.OpenProductScanner.listItem)
                        is Action.OpenFischerStory -> openFischerStory(action.fischerStory)
                        Action.OpenShoppingCart -> openShoppingCart()
                        Action.OpenConstructionDocumentation -> openConstructionDocumentation()
                        Action.OpenFacadeAdviser -> openFacadeAdviser()
                        Action.OpenLogin -> openLogin()
                        Action.OpenFireStop -> navigationController?.push(FireStopSelectorFragment.newInstance())
                        // Repeats initMapTile with the location layer on; its Task is the action's
                        // result.
                        Action.SetMyLocationEnabled -> initMapTile(true)
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )
            // soldering is null when no fragment drives the component. Otherwise fragment
            // lifecycle actions are forwarded to the map child component and mapped to actions.
            soldering?.solder(component, FragmentActionMapper(mapsComponent))
            return component
        }
    }
}
