/*
 * Shows a tab strip: the first tab lists firestop use cases, and each later tab shows one product
 * variant. newInstance writes the arguments into the bundle, and initState reads them back to
 * build the first State, unless a saved State is passed in. onCreate passes render and execute
 * arguments to FluxFragment.initializeComponent, which calls createComponent. createComponent
 * builds one child component for the use-case list and one per variant, and places them in a
 * ViewPager. Swiping between pages dispatches OnPageChanged, which stores the selected tab, so
 * later renders show the same page.
 */
package de.daldarel.profiberaterapp.adviser

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import bolts.CancellationTokenSource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.selector.UseCasesFragment
import de.daldarel.profiberaterapp.adviser.services.AdviserRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.bundleOf
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.livedata.LifecycleHolder

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import androidx.viewpager.widget.ViewPager
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.crashWorkaroundViewPager
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.ComponentTabAdapter
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.koin.core.context.GlobalContext

import org.koin.android.ext.android.inject

class UseCasesMultiProductVariantFragment : FluxFragment<UseCasesMultiProductVariantFragment.State>() {
    @Suppress("DEPRECATION")
    override fun initState(savedInstanceState: State?): State {
        // Each argument is read twice over: on API 33 and higher through the typed getter, and
        // below that through the deprecated untyped getter, which is why the method suppresses
        // deprecation. A missing bundle or key gives an empty list, so no variant tabs are shown.
        val variantsArguments = arguments
        DebugLog.d("BundleExtension", "simpleName: ArrayList<ProductVariant>")
        val variants: List<ProductVariant> = variantsArguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList("ArrayList<ProductVariant>", ProductVariant::class.java)
            } else {
                it.getParcelableArrayList<ProductVariant>("ArrayList<ProductVariant>")
            }
        } ?: ArrayList()

        val indexArguments = arguments
        DebugLog.d("BundleExtension", "simpleName: VariantIndex")
        // The index is optional. When it is absent, tabIndex falls back to 0, which is the
        // use-case tab.
        val index: VariantIndex? = indexArguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("VariantIndex", VariantIndex::class.java)
            } else {
                it.getParcelable<VariantIndex>("VariantIndex")
            }
        }

        val useCasesArguments = arguments
        DebugLog.d("BundleExtension", "simpleName: ArrayList<FirestopAdviseUseCase>")
        val useCases: List<FirestopAdviseUseCase> = useCasesArguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList("ArrayList<FirestopAdviseUseCase>", FirestopAdviseUseCase::class.java)
            } else {
                it.getParcelableArrayList<FirestopAdviseUseCase>("ArrayList<FirestopAdviseUseCase>")
            }
        } ?: ArrayList()

        val requestArguments = arguments
        DebugLog.d("BundleExtension", "simpleName: AdviserRequest")
        // The request is the only required argument. A missing bundle throws BundleNullException,
        // and a missing key throws ArgumentNullException. This happens even when a saved State
        // would be returned.
        if (requestArguments == null) {
            throw BundleNullException
        }
        val request: AdviserRequest = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestArguments.getParcelable("AdviserRequest", AdviserRequest::class.java)
        } else {
            requestArguments.getParcelable<AdviserRequest>("AdviserRequest")
        }) ?: throw ArgumentNullException("AdviserRequest")

        // Read once here and passed to every variant state built below.
        val hasWebShoppingCart = firebaseFischerConfig().hasWebShoppingCart()

        // A saved State wins, and the arguments parsed above are then ignored. Example for a fresh
        // start: a VariantIndex with value 2 gives tabIndex 3, because tab 0 holds the use cases
        // and the variants start at tab 1.
        return savedInstanceState ?: State(
            title = getString(R.string.firestop_pdf),
            // Tab index is offset by one relative to the variant index
            tabIndex = index?.let { it.value + 1 } ?: 0,
            variantStates = variants.map { variant ->
                ProductVariantFragment.State.initState(requireContext(), variant, ShoppingCart(), hasWebShoppingCart)
            },
            useCasesComponentState = UseCasesFragment.State("title", useCases = useCases, adviserRequest = request),
            useCases = useCases
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The same LifecycleHolder goes into both the render arguments and the execute arguments.
        val holder = LifecycleHolder()
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            FragmentRenderArgs(holder, this),
            ExecuteArgs(this, inject<AdviserService>().value, holder),
            Companion::createComponent
        )
        super.onCreate(savedInstanceState)
    }

    /**
     * Extends both child RenderArgs interfaces, so one object can be handed to the use-case child
     * and to every variant child.
     */
    interface RenderArgs : UseCasesFragment.RenderArgs, ProductVariantFragment.RenderArgs {
        val lifecycleHolder: LifecycleHolder
    }

    /**
     * Carries the fragment and the AdviserService. Both are passed on to the use-case child's
     * ExecuteArgs.
     */
    class ExecuteArgs<F : Fragment>(
        override val fragment: F,
        val adviserService: AdviserService,
        val lifecycleHolder: LifecycleHolder
    ) : HasFragment<F>

    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * variantStates is index-aligned with tabs 1 to n. Tab k shows variantStates[k - 1], and
     * tabIndex is the pager position. The cancellation token is parcelled through NullParceler.
     */
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: CancellationTokenSource? = null,

        val tabIndex: Int,
        val variantStates: List<ProductVariantFragment.State>,
        val useCasesComponentState: UseCasesFragment.State,
        val useCases: List<FirestopAdviseUseCase>
    ) : FluxComponent.TitledState, CancellationState<State> {
        /**
         * Changes only the process state and the cancellation token, and keeps the tab and child
         * states.
         */
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
            copy(processState = processState, cancellation = cancellation)
    }

    sealed class Action : FluxComponent.Action {
        object OnCreate : Action()
        class OnPageChanged(val page: Int) : Action()
    }

    companion object {
        fun <F : Fragment> createComponent(
            capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<F>, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            // Builds the child for one variant position. The getter reads variantStates[index].
            // The setter copies the list and replaces only that slot, so the parent State is never
            // changed in place. The index must lie inside variantStates. The services are looked
            // up from Koin's global context each time the execute arguments are mapped.
            fun createVariantComponent(index: Int): FluxChildComponent<ProductVariantFragment.Action> {
                return capacitor.createChildComponent(
                    { _, renderArgs: RenderArgs, executeArgs: ExecuteArgs<F> ->
                        (renderArgs as ProductVariantFragment.RenderArgs) to ProductVariantFragment.ExecuteArgs(
                            executeArgs.fragment,
                            executeArgs.fragment.lifecycle,
                            GlobalContext.get().get<RetailConnectService>(),
                            GlobalContext.get().get<RetailerAvailabilityService>(),
                            GlobalContext.get().get<ShoppingCartRepository>(),
                            GlobalContext.get().get<ShoppingCartDatabase>(),
                            GlobalContext.get().get<FavoritesDatabase>()
                        )
                    },
                    { ProductVariantFragment.createComponent(it, null) },
                    { parent: State -> parent.variantStates[index] },
                    { parent: State, child: ProductVariantFragment.State ->
                        parent.copy(variantStates = parent.variantStates.toMutableList().apply { set(index, child) })
                    }
                )
            }

            // The use-case child gets Unit as its render arguments and works on the
            // useCasesComponentState slot of the parent State.
            val useCasesComponent = capacitor.createChildComponent(
                { _, _: RenderArgs, executeArgs: ExecuteArgs<F> -> Unit to UseCasesFragment.ExecuteArgs(executeArgs.fragment, executeArgs.adviserService) },
                { childCapacitor: FluxCapacitor<Unit, UseCasesFragment.ExecuteArgs<F>, UseCasesFragment.State, UseCasesFragment.Action> ->
                    UseCasesFragment.createComponent(childCapacitor, null)
                },
                { parent: State -> parent.useCasesComponentState },
                { parent: State, child: UseCasesFragment.State -> parent.copy(useCasesComponentState = child) }
            )

            // When a soldering context is given, the finished component is soldered to it. When it
            // is null, the component is returned without that step.
            return capacitor
                .createComponent(
                    render = {
                        navigationItemFrameLayout {
                            verticalLayout {
                                // The tab layout takes weight 0 and keeps its natural height. The
                                // pager below uses height 0 with weight 1, so it fills the rest of
                                // the space.
                                val tabLayout = tabLayout().lparams(width = matchParent, height = wrapContent, weight = 0f)
                                crashWorkaroundViewPager {
                                    // The adapter starts with no pages. Its pages are filled on
                                    // the first state delivery.
                                    val adapter = ComponentTabAdapter(emptyList())
                                    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                                        override fun onPageSelected(position: Int) {
                                            dispatch(Action.OnPageChanged(position))
                                        }
                                    })
                                    // The components are built only when the adapter is empty.
                                    // This keeps later state changes from recreating the child
                                    // components. With three variants the pager gets four tabs:
                                    // the use-case tab, then one tab per variant, titled by the
                                    // variant name.
                                    onStateChanged(adapter) { state ->
                                        if (this.components.isEmpty()) {
                                            this.components = listOf(useCasesComponent to ctx.getString(R.string.firestop_pdf)) +
                                                state.variantStates.indices.map { createVariantComponent(it) to state.variantStates[it].variant.name }
                                        }
                                        // The comparison ends a feedback loop. Changing
                                        // currentItem fires onPageSelected, which dispatches
                                        // OnPageChanged with the same page. The next render then
                                        // finds the two values equal and does nothing.
                                        if (this@crashWorkaroundViewPager.currentItem != state.tabIndex) {
                                            this@crashWorkaroundViewPager.currentItem = state.tabIndex
                                        }
                                    }
                                    // The adapter is set before setupWithViewPager, so the
                                    // TabLayout can take its tabs and titles from that adapter.
                                    this.adapter = adapter
                                    tabLayout.setupWithViewPager(this)
                                }.lparams(width = matchParent, height = dip(0), weight = 1f)
                            }.lparams(matchParent, matchParent)
                        }
                    },
                    execute = { action ->
                        when (action) {
                            // OnCreate needs no work and returns a finished task. OnPageChanged
                            // writes the selected page into tabIndex, which keeps the pager and
                            // the stored state in sync.
                            Action.OnCreate -> TaskExtensions.unit
                            is Action.OnPageChanged -> store.transform { it.copy(tabIndex = action.page) }.toUnitTask()
                        }
                    }
                )
                .also { component ->
                    soldering?.solder(component)
                }
        }

        /**
         * Writes exactly the four keys that initState reads, so the key strings on both sides must
         * match. The lists are copied into ArrayLists because putParcelableArrayList accepts only
         * that type.
         */
        fun newInstance(
            variants: List<ProductVariant>,
            variantIndex: VariantIndex,
            useCases: List<FirestopAdviseUseCase>,
            adviserRequest: AdviserRequest
        ): UseCasesMultiProductVariantFragment {
            return UseCasesMultiProductVariantFragment().apply {
                arguments = bundleOf {
                    putParcelableArrayList("ArrayList<ProductVariant>", ArrayList(variants))
                    putParcelable("VariantIndex", variantIndex)
                    putParcelableArrayList("ArrayList<FirestopAdviseUseCase>", ArrayList(useCases))
                    putParcelable("AdviserRequest", adviserRequest)
                }
            }
        }
    }
}
