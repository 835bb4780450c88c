/*
 * Lists the user's favorites for the current default locale, reading them live from the Room DAO.
 * onCreate passes initializeComponent the render and execute arguments and createComponent as the
 * builder. The soldering hook turns the fragment's OnCreate into ObserveFavoritesDatabase, and its
 * observer copies every emitted list into State. On each state change the empty-list label updates
 * its visibility, and the RecyclerView decodes every entity into a product wrapper and picks a
 * cell layout by wrapper type. Tapping a variant cell dispatches OpenProductVariant, which pushes
 * the variant screen onto the navigation controller.
 */
package de.daldarel.profiberaterapp.favorites

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.daldarel.profiberaterapp.favorites.database.FavoriteEntity
import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.more.retailersearch.RetailerItemDecoration
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController
import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.livedata.observeWithTask
import de.pelnora.common.util.views.picassoImageView
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.koin.android.ext.android.inject
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Screen that shows a list of favorites.
 */
class FavoritesFragment : FluxFragment<FavoritesFragment.State>(), ScreenProperties {

    /**
     * Parcelable so the title and list can be saved and handed back to initState; favorites starts
     * empty until the first database emission replaces it.
     */
    @Parcelize
    data class State(override val title: String,
                     val favorites: List<FavoriteEntity> = emptyList()
    ) : FluxComponent.TitledState,
        Parcelable

    /**
     * Only two actions exist: one starts the database observation and the other navigates. Both
     * are handled in the execute block of createComponent.
     */
    sealed class Action : FluxComponent.Action {
        object ObserveFavoritesDatabase : Action()
        class OpenProductVariant(val variant: ProductVariant) : Action()
    }

    /**
     * Render needs no inputs, so this class carries nothing.
     */
    class RenderArgs

    /**
     * Dependencies the execute step reads: the hosting fragment, a LifecycleOwner for observing,
     * and the favorites DAO.
     */
    interface ExecuteArgs<F : Fragment> : HasFragment<F>, LifecycleOwner {
        val favoritesDao: FavoritesDao
    }

    override val showTopBar: Boolean = true
    override val showBottomBar: Boolean = true
    override val showHamburgerMenu: Boolean = false

    /**
     * A restored state is reused as it is; otherwise the title comes from resources and the list
     * starts empty.
     */
    override fun initState(savedInstanceState: State?): State {
        return savedInstanceState ?: State(
            title = getString(R.string.title_favorites)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Wires this fragment to its component with the state factory, input-free render args, the
        // execute dependencies and createComponent as the builder.
        FluxFragment.initializeComponent(
            fragment = this,
            savedInstanceState = savedInstanceState,
            renderArgs = RenderArgs(),
            executeArgs = object : ExecuteArgs<FavoritesFragment> {
                override val fragment = this@FavoritesFragment
                override val lifecycle = this@FavoritesFragment.lifecycle
                // inject returns a lazy Koin lookup; reading value here resolves the DAO once,
                // when this args object is created.
                override val favoritesDao: FavoritesDao = inject<FavoritesDao>().value
            },
            createComponent = FavoritesFragment.Companion::createComponent
        )

        super.onCreate(savedInstanceState)
    }

    companion object {

        /**
         * The arguments bundle stays empty because the screen takes no parameters.
         */
        fun newInstance(): FavoritesFragment {
            val args = Bundle()
            return FavoritesFragment().apply {
                arguments = args
            }
        }

        /**
         * Queries with Locale.getDefault().toString(), the same string form the FavoritesDao
         * insert helpers store, so only favorites saved under the current locale appear. Each
         * emitted list replaces State.favorites wholesale through copy.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> observeFavoritesDatabase(context: ExecutionContext<E, State, Action>) =
            context.observeWithTask(
                argsLiveDataMapper = {
                    context.args.favoritesDao.liveQueryFavorites(Locale.getDefault().toString())
                },
                observer = { favorites ->
                    context.store.transform { it.copy(favorites = favorites) }
                }
            )

        /**
         * If no navigation controller is available, the safe call yields null, no screen is
         * pushed, and that null is what toUnitTask receives.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> openProductVariant(
            context: ExecutionContext<E, State, Action>, variant: ProductVariant
        ) =
            context.navigationController
                ?.push(ProductVariantFragment.newInstance(variant))
                .toUnitTask()

        /**
         * Builds the component from the render tree and the action executor. When a soldering
         * context is given, it also adds the mapping from fragment lifecycle events to actions.
         * With a null soldering, no step here triggers ObserveFavoritesDatabase.
         */
        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<RenderArgs, E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?): FluxComponent {

            return capacitor.createComponent(
                render = {
                    navigationItemFrameLayout {
                        // The label and the list share this frame, and the label is centered over
                        // the list area.
                        frameLayout {
                            appCompatTextView {
                                textResource = R.string.no_favorites
                                textColorResource = de.pelnora.common.R.color.colorTextLighter
                                typeface = ctx.fontBold
                                // Visibility is recomputed from whether favorites is empty on
                                // every state change.
                                onStateChanged {
                                    visibility = it.favorites.isEmpty().toVisibility()
                                }
                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER
                            }
                            recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                isNestedScrollingEnabled = false
                                // Rows are matched by id when the list updates, so a favorite
                                // keeps its row while its id stays the same; two null items also
                                // compare equal through their null ids.
                                genericAdapter<ProductWrapper.DbProduct>(
                                    areItemsTheSame = { old, new -> old?.id == new?.id }
                                ) {
                                    // Every state change decodes all entities again through
                                    // toDbProduct, so a parse error in any stored JSON surfaces
                                    // here. Once the setItems task completes, the list scrolls
                                    // back to the top.
                                    onStateChanged { state ->
                                        setItems(state.favorites.map {
                                            it.toDbProduct()
                                        }).continueWith {
                                            scrollToPosition(0)
                                        }
                                    }
                                    // The wrapper type decides the cell. A variant gets a
                                    // horizontal row with a thumbnail, two texts and an arrow. A
                                    // family gets a vertical tile with its category image and a
                                    // two-line name.
                                    itemViewType { viewType ->
                                        // Check which wrapper is used
                                        when (viewType) {
                                            is ProductWrapper.DbProduct.ProductVariantWrapper -> cell(ProductWrapper.DbProduct.ProductVariantWrapper::class) {
                                                linearLayout {
                                                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                                                    backgroundColorResource = R.color.white
                                                    // Setting backgroundResource after
                                                    // backgroundColorResource replaces the white color
                                                    // with the theme's selectable item drawable.
                                                    backgroundResource = ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)
                                                    // The row is at least as tall as the theme's
                                                    // preferred list item height, rounded from a float
                                                    // dimension to whole pixels.
                                                    minimumHeight = ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
                                                    val padding = context.dip(16)
                                                    setPadding(padding, padding, padding, padding)
                                                    // The click listener is rebound on each update so
                                                    // that a recycled row dispatches the variant it
                                                    // currently shows; a null item leaves the previous
                                                    // listener in place.
                                                    onUpdate {
                                                        it?.let { wrapper ->
                                                            setOnClickListener {
                                                                // Converts the stored variant back to a catalog
                                                                // ProductVariant before navigating.
                                                                dispatch(Action.OpenProductVariant(wrapper.productVariant.toProductVariant()))
                                                            }
                                                        }
                                                    }
                                                    picassoImageView {
                                                        onUpdate {
                                                            // No load is started when the variant has no
                                                            // thumbnail.
                                                            it?.productVariant?.thumbnail?.let { image ->
                                                                Picasso.get().load(image.url).into(this)
                                                            }
                                                        }
                                                    }.lparams(width = context.dip(96), height = wrapContent)
                                                    // Weight 1 gives the text column the width left
                                                    // between the 96dp image and the arrow.
                                                    verticalLayout {
                                                        appCompatTextView {
                                                            textSize = 17f
                                                            typeface = ctx.fontBold
                                                            onUpdate {
                                                                text = it?.productVariant?.name
                                                            }
                                                        }.lparams(width = matchParent, height = wrapContent)
                                                        appCompatTextView {
                                                            textColorResource = R.color.colorPrimary
                                                            onUpdate {
                                                                text = it?.productVariant?.marketingClaim
                                                            }
                                                        }.lparams(width = matchParent, height = wrapContent) {
                                                            topMargin = context.dip(7)
                                                        }
                                                    }.lparams(matchParent, wrapContent, 1.0f) {
                                                        marginStart = context.dip(8)
                                                        gravity = Gravity.CENTER_VERTICAL
                                                    }
                                                    appCompatImageView {
                                                        imageResource = de.pelnora.common.R.drawable.ic_arrow_right
                                                        imageTintListColorResource = de.pelnora.common.R.color.colorNavigationArrows
                                                    }.lparams(wrapContent, wrapContent) {
                                                        gravity = Gravity.CENTER_VERTICAL
                                                    }
                                                }
                                            }
                                            is ProductWrapper.DbProduct.ProductFamilyWrapper -> cell(ProductWrapper.DbProduct.ProductFamilyWrapper::class) {
                                                verticalLayout {
                                                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                                                    backgroundColorResource = R.color.white
                                                    val padding = context.dip(16)
                                                    setPadding(padding, padding, padding, padding)
                                                    picassoImageView {
                                                        onUpdate {
                                                            // Family tiles show the category's thumbnail, not a
                                                            // product image, and nothing loads if any link in
                                                            // that chain is null.
                                                            it?.productFamily?.category?.thumbnail?.let { image ->
                                                                Picasso.get().load(image.url).into(this)
                                                            }
                                                        }
                                                    }.lparams(width = matchParent, height = wrapContent, weight = 1.0f)
                                                    appCompatTextView {
                                                        // Names are held to two lines, cut with an ellipsis
                                                        // at the end and aligned to the bottom.
                                                        lines = 2
                                                        ellipsize = TextUtils.TruncateAt.END
                                                        gravity = Gravity.BOTTOM
                                                        onUpdate {
                                                            text = it?.productFamily?.name
                                                        }
                                                    }.lparams(width = matchParent, height = wrapContent)
                                                }
                                            }
                                        }
                                    }
                                }
                                // The same decoration class used by the retailer search list is
                                // applied between rows here.
                                addItemDecoration(RetailerItemDecoration(ctx))
                            }
                        }.lparams(matchParent, matchParent)
                    }
                },
                execute = { action: Action ->
                    val context: ExecutionContext<E, State, Action> = this
                    when (action) {
                        // Both branches return a value that toUnitTask turns into the Task this
                        // executor must return.
                        FavoritesFragment.Action.ObserveFavoritesDatabase -> observeFavoritesDatabase(context)
                        is FavoritesFragment.Action.OpenProductVariant -> openProductVariant(context, action.variant)
                    }.toUnitTask()
                }
            ).apply {
                // Only OnCreate maps to an action, so observation starts once per fragment
                // creation; every other lifecycle event maps to null.
                soldering?.also { soldering ->
                    soldering.solder(this, {
                        val action: FragmentAction = this
                        when (action) {
                            is FragmentAction.OnCreate -> FavoritesFragment.Action.ObserveFavoritesDatabase
                            is FragmentAction.OnStart -> null
                            is FragmentAction.OnResume -> null
                            is FragmentAction.OnPause -> null
                            is FragmentAction.OnStop -> null
                            is FragmentAction.OnDestroyView -> null
                            is FragmentAction.OnDestroy -> null
                            is FragmentAction.OnActivityResult -> null
                            is FragmentAction.OnConfigurationChanged -> null
                            is FragmentAction.OnBackPressed -> null
                        }
                    })
                }
            }
        }
    }
}
