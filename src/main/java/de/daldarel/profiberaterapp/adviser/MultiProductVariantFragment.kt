/*
 * Shows a list of product variants as swipeable tabs, with one child component per variant, and
 * remembers which tab is open. newInstance puts a start index and the variants into the fragment
 * arguments. initState reads them back, unless a restored State exists, and builds one
 * ProductVariantFragment.State per variant. createComponent renders a TabLayout over a ViewPager
 * and creates the child components, whose state lives in the parent's variantStates list at a
 * fixed position. A page change is dispatched as OnPageChanged and stored as tabIndex, which the
 * Parcelable State keeps when it is saved.
 */
package de.daldarel.profiberaterapp.adviser

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.daldarel.profiberaterapp.util.addToArguments
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.crashWorkaroundViewPager
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.ComponentTabAdapter
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import org.jetbrains.anko.dip
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.koin.core.context.GlobalContext
import kotlinx.parcelize.parcelableCreator

class MultiProductVariantFragment : FluxFragment<MultiProductVariantFragment.State>() {

    /**
     * Parent state: a title, the selected tab and one child state per variant. Child components
     * read and write their entry by position, so after creation the list must keep its order and
     * length.
     */
    data class State(
        override val title: String,
        val tabIndex: Index,
        val variantStates: List<ProductVariantFragment.State>
    ) : FluxComponent.TitledState, Parcelable {

        override fun describeContents(): Int = 0

        /**
         * A Parcel is read in sequence without keys, so createFromParcel must read these fields in
         * exactly this order: title, index, count, then each variant state.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.title)
            this.tabIndex.writeToParcel(parcel, flags)
            // The count goes before the entries so the reader knows how many child states follow.
            // For three variants the parcel holds the int 3, then three child states.
            parcel.writeInt(this.variantStates.size)

            for (variantState in this.variantStates) {
                variantState.writeToParcel(parcel, flags)
            }
        }

        class Creator : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                // The non-null assertion holds because writeToParcel always writes the title,
                // which is a non-null String.
                val title = parcel.readString()!!
                // Reads the Index straight from the stream with its creator, which matches how
                // writeToParcel writes it: directly, with no class-name header.
                val tabIndex = parcelableCreator<Index>().createFromParcel(parcel)

                val variantsSize = parcel.readInt()
                val variants = ArrayList<ProductVariantFragment.State>(variantsSize)

                for (i in 0 until variantsSize) {
                    variants.add(parcelableCreator<ProductVariantFragment.State>().createFromParcel(parcel))
                }

                return State(
                    title,
                    tabIndex,
                    variants
                )
            }

            override fun newArray(size: Int): Array<out State?> =
                arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR : Parcelable.Creator<State> = Creator()
        }
    }

    sealed class Action : FluxComponent.Action {
        /**
         * Carries the newly selected page; execute stores it as the state's tabIndex.
         */
        class OnPageChanged(val page: Index) : Action()
    }

    /**
     * Extends the child's RenderArgs so the parent's render args can be handed to every variant
     * component unchanged.
     */
    interface RenderArgs : ProductVariantFragment.RenderArgs
    /**
     * Holds only the hosting fragment; each child's ExecuteArgs is built from it together with
     * services taken from Koin.
     */
    class ExecuteArgs<F : Fragment>(override val fragment: F) : HasFragment<F>

    /**
     * The pre-Tiramisu getParcelable and getParcelableArrayList overloads are deprecated, so the
     * warning is suppressed for the version branches below.
     */
    @Suppress("DEPRECATION")
    override fun initState(savedInstanceState: State?): State =
        savedInstanceState ?: run {

            val title = getString(R.string.adviser_result_bundle_title)

            // Without arguments the first tab is shown; with arguments the index is mandatory
            DebugLog.d("BundleExtension", "simpleName: Index")
            /**
             * With no arguments the index falls back to Index(0). With arguments but no "Index"
             * entry, an ArgumentNullException is thrown.
             */
            val rootIndex = arguments?.let { args ->
                val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("Index", Index::class.java)
                } else {
                    args.getParcelable<Index>("Index")
                }
                index ?: throw ArgumentNullException("Index")
            } ?: Index(0)

            /**
             * A missing list becomes an empty list, which leads to zero tabs.
             */
            val variants: List<ProductVariant> = arguments?.let { args ->
                DebugLog.d("BundleExtension", "simpleName: ArrayList<ProductVariant>")
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelableArrayList("ArrayList<ProductVariant>", ProductVariant::class.java)
                } else {
                    args.getParcelableArrayList<ProductVariant>("ArrayList<ProductVariant>")
                }
                list ?: ArrayList()
            } ?: emptyList()

            val variantStates = variants.map {
                // Each variant starts with its own empty ShoppingCart and the flag set to false.
                // requireActivity throws if the fragment is not attached at this point.
                ProductVariantFragment.State.initState(requireActivity(), it, ShoppingCart(), false)
            }

            State(title, rootIndex, variantStates)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passes the saved bundle, fixed render args with no web shopping cart and an empty base
        // URL, and createComponent as the factory.
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            object : RenderArgs {
                override val hasWebShoppingCart: Boolean = false
                override val webShopBaseUrl: String = ""
                override val lifecycle: Lifecycle = this@MultiProductVariantFragment.lifecycle
            },
            ExecuteArgs(this),
            Companion::createComponent
        )
    }


    companion object {
        /**
         * Builds a lens onto variantStates[index]. The getter reads that slot. The setter copies
         * the list, replaces that slot and returns a new parent State, leaving the old list
         * untouched.
         */
        private fun <F : Fragment> createVariantComponent(
            capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<F>, State, Action>,
            index: Int
        ): FluxChildComponent<ProductVariantFragment.Action> =
            capacitor.createChildComponent(
                { _, renderArgs: RenderArgs, executeArgs: ExecuteArgs<F> ->
                    (renderArgs as ProductVariantFragment.RenderArgs) to (ProductVariantFragment.ExecuteArgs(
                        executeArgs.fragment,
                        executeArgs.fragment.lifecycle,
                        GlobalContext.get().get<RetailConnectService>(),
                        GlobalContext.get().get<RetailerAvailabilityService>(),
                        GlobalContext.get().get<ShoppingCartRepository>(),
                        GlobalContext.get().get<ShoppingCartDatabase>(),
                        GlobalContext.get().get<FavoritesDatabase>()
                    ))
                },
                {
                    // A null soldering context means the child component is not soldered.
                    ProductVariantFragment.createComponent(
                        it,
                        null
                    )
                },
                {
                    // The index comes from mapIndexed over this same list, so it stays in range
                    // only while the list does not shrink.
                    it.variantStates[index]
                },
                { state, newChildState ->
                    state.copy(
                        variantStates = state.variantStates
                            .toMutableList()
                            .also { modifiableList -> modifiableList[index] = newChildState }
                    )
                }
            )


        /**
         * Creates the tabbed view and the action handler, then solders the component to the
         * fragment if a context is given.
         */
        fun <F : Fragment> createComponent(
            capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<F>, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            val component =
                capacitor.createComponent(
                    render = {
                        navigationItemFrameLayout {
                            verticalLayout {
                                val tabLayout =
                                    tabLayout()
                                        .lparams(
                                            width = matchParent,
                                            height = wrapContent,
                                            weight = 0f
                                        )

                                // A height of 0dp with weight 1 lets the pager fill whatever the
                                // tab strip leaves free.
                                val viewPager =
                                    crashWorkaroundViewPager {
                                        val adapter =
                                            ComponentTabAdapter(emptyList())

                                        // Only page selection matters here; the scroll callbacks
                                        // are left empty.
                                        addOnPageChangeListener(
                                            object :
                                                ViewPager.OnPageChangeListener {
                                                override fun onPageScrollStateChanged(
                                                    state: Int
                                                ) {
                                                }

                                                override fun onPageScrolled(
                                                    position: Int,
                                                    positionOffset: Float,
                                                    positionOffsetPixels: Int
                                                ) {
                                                }

                                                override fun onPageSelected(position: Int) {
                                                    dispatch(
                                                        Action.OnPageChanged(
                                                            Index(
                                                                position
                                                            )
                                                        )
                                                    )
                                                }
                                            }
                                        )

                                        // Tabs are built once, from the first state received
                                        onStateChanged(adapter) { state ->
                                            if (this.components.isEmpty()) {
                                                // Tabs are built only while the adapter has no
                                                // components. With three variants this yields three
                                                // pairs of child component and variant name, used as
                                                // tab titles. If the first state has no variants,
                                                // the list stays empty and this check runs again on
                                                // the next state.
                                                this.components = state.variantStates.mapIndexed { index, variantState ->
                                                    createVariantComponent(
                                                        capacitor,
                                                        index
                                                    ) to variantState.variant.name
                                                }
                                                // Open on the stored tab once the tabs exist.
                                                state.variantStates.indices
                                                    .firstOrNull { Index(it) == state.tabIndex }
                                                    ?.let { this@crashWorkaroundViewPager.setCurrentItem(it, false) }
                                            }
                                        }


                                        // The adapter is set only after the listener and the state
                                        // observer are registered. setupWithViewPager then fills
                                        // the tab strip from the adapter's page titles.
                                        this.adapter = adapter
                                        tabLayout.setupWithViewPager(this)
                                    }.lparams(
                                        width = matchParent,
                                        height = dip(0),
                                        weight = 1f
                                    )
                            }
                                .lparams(
                                    matchParent,
                                    matchParent
                                )
                        }
                    },
                    execute = { action ->
                        when (action) {
                            is Action.OnPageChanged -> {
                                // Replaces only tabIndex. The variant states are left as they are,
                                // so the tabs are not rebuilt.
                                store.transform { it.copy(tabIndex = action.page) }.toUnitTask()
                            }
                        }
                    }
                )

            soldering?.solder(component)

            return component
        }


        /**
         * Stores the arguments that initState reads. The keys must match the strings used there.
         */
        fun newInstance(variants: List<ProductVariant>, startIndex: Int): MultiProductVariantFragment =
            MultiProductVariantFragment().addToArguments {
                val index = Index(startIndex)
                val indexKey = "Index"
                // Guards against overwriting an existing "Index" entry in the arguments bundle.
                if (containsKey(indexKey)) {
                    throw IllegalStateException("Bundle already contains key: $indexKey")
                }
                DebugLog.d("BundleExtension", "simpleName: $indexKey")
                putParcelable(indexKey, index)

                // putParcelableArrayList takes an ArrayList, so the variants are copied into one.
                val variantList = ArrayList(variants)
                DebugLog.d("BundleExtension", "simpleName: ArrayList<ProductVariant>")
                putParcelableArrayList("ArrayList<ProductVariant>", variantList)
            }

    }
}
