/*
 * Lists the retailers for the requested products and lets the user narrow them with a filter or
 * open one. newInstance packs the retailer list and the requested count into the arguments, and
 * initState reads them back under the same keys to build the first State, deriving the filter
 * options from the retailers. onCreate registers the component from createComponent, whose execute
 * step turns each action into opening the filter dialog or a retailer link.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController

import de.pelnora.common.tasks.toUnitTask

import kotlinx.parcelize.Parcelize

class RetailerListFragment : FluxFragment<RetailerListFragment.State>() {

    companion object {
        /**
         * These bundle keys must match the ones initState reads, and a missing ProductsRequested
         * entry makes initState throw.
         */
        fun newInstance(retailerList: List<ProductRetailer>, productsRequested: ProductsRequested): RetailerListFragment =
            RetailerListFragment().addToArguments {
                putParcelableArrayList("ArrayList<ProductRetailer>", ArrayList(retailerList))
                putParcelable("ProductsRequested", productsRequested)
            }

        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<RenderArgs, out E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?,
        ): FluxComponent {
            // Prefers the cart deeplink and falls back to serviceUrl(). When both are null,
            // nothing is opened and no event is logged.
            fun ExecutionContext<out E, State, Action>.openRetailer(retailer: ProductRetailer) {
                val deeplinkUrl = retailer.cartDeeplink ?: retailer.serviceUrl()
                deeplinkUrl?.let {
                    with(args.fragment) {
                        val uri = Uri.parse(it)
                        try {
                            // The checkout event is logged only after startActivity returns, so a
                            // link no app can handle goes to the debug log instead.
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                            logEvent("checkout_shopping_cart")
                        } catch (e: ActivityNotFoundException) {
                            DebugLog.d("RetailerListFragment", "No activity handles retailer link")
                        }
                    }
                }
            }

            // Builds the dialog from the current filter and retailer list and registers a result
            // listener on the fragment. A result carrying a Filter replaces only the filter field
            // in the state; a result without one changes nothing.
            fun ExecutionContext<out E, State, Action>.openFilterDialog() {
                store.read { state ->
                    val dialog = ShoppingCartFilterDialog.newInstance(
                        filter = state.filter,
                        retailerList = state.retailerList,
                    )
                    // The dialog reports the chosen filter back to the fragment
                    args.fragment.setFragmentResultListener("REQUEST_KEY_SHOPPING_CART_FILTER") { _, bundle ->
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Filter>("Filter")?.let { filter ->
                            store.transform { previousState -> previousState.copy(filter = filter) }
                        }
                    }
                    // If navigationController is null, the dialog is built and the listener
                    // registered, but nothing is shown.
                    navigationController?.showDialog(dialog)
                    dialog
                }
            }

            val component = capacitor.createComponent(
                // The list, its state updates and its cells are wired by GenericListConfig.
                render = CreateComponentView,
                execute = { action ->
                    when (action) {
                        // Each action maps to one local helper, and the Unit result of the when is
                        // passed through toUnitTask.
                        Action.OpenFilterDialog -> openFilterDialog()
                        is Action.OpenRetailer -> openRetailer(action.productRetailer)
                    }.toUnitTask()
                },
            )
            // Menu wiring happens only when a soldering context is given; the component is
            // returned either way.
            soldering?.solder(
                component,
                onCreateStatefulMenu = RetailerMenuSetup,
                onOptionsItemSelected = FilterMenuItemMapper,
            )
            return component
        }
    }

    class RenderArgs

    /**
     * productsRequested is the plain Int taken from ProductsRequested.value, which
     * ListItemsUpdater copies into its counter on each update.
     */
    @Parcelize
    data class State(
        override val title: String,
        val retailerList: List<ProductRetailer> = emptyList(),
        val productsRequested: Int,
        val filter: Filter,
    ) : FluxComponent.TitledState, Parcelable

    class ExecuteArgs<F : Fragment>(override val fragment: F) : HasFragment<F>

    override fun initState(savedInstanceState: State?): State {
        /**
         * A restored state is returned as is, so the arguments are not read again and an earlier
         * chosen filter is kept.
         */
        if (savedInstanceState != null) return savedInstanceState

        /**
         * A null arguments bundle gives an empty list, and a bundle without the retailer key gives
         * an empty ArrayList, so the list is never null.
         */
        val retailerList: List<ProductRetailer> = arguments?.let { arguments ->
            DebugLog.d("BundleExtension", "simpleName: ArrayList<ProductRetailer>")
            // From TIRAMISU on, the typed getter is used; older versions use the deprecated
            // untyped one.
            val retailers: ArrayList<ProductRetailer>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelableArrayList("ArrayList<ProductRetailer>", ProductRetailer::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelableArrayList("ArrayList<ProductRetailer>")
            }
            retailers ?: ArrayList()
        } ?: emptyList()

        /**
         * Each option list gathers every retailer's entries, skips null lists and null entries,
         * and keeps the first entry per displayNameId. For example, payments [a, null] and [b],
         * where b shares the displayNameId of a, yield [a].
         */
        val filter = Filter(
            payment = retailerList
                .mapNotNull { it.payment }
                .flatten()
                .filterNotNull()
                .distinctBy { it.displayNameId },
            deliveryTypes = retailerList
                .mapNotNull { it.deliveryTypes }
                .flatten()
                .filterNotNull()
                .distinctBy { it.displayNameId },
            benefits = retailerList
                .mapNotNull { it.benefits }
                .flatten()
                .filterNotNull()
                .distinctBy { it.displayNameId },
        )

        val title = getString(R.string.buy_product)

        val arguments = arguments
        DebugLog.d("BundleExtension", "simpleName: ProductsRequested")
        /**
         * A null arguments bundle defaults to 0 requested products, but a bundle without the key
         * throws, unlike the retailer list.
         */
        val productsRequested: ProductsRequested = if (arguments == null) {
            ProductsRequested(0)
        } else {
            val parcelable: ProductsRequested? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable("ProductsRequested", ProductsRequested::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable("ProductsRequested")
            }
            parcelable ?: throw ArgumentNullException("ProductsRequested")
        }

        return State(
            title = title,
            retailerList = retailerList,
            productsRequested = productsRequested.value,
            filter = filter,
        )
    }

    @Suppress("unused")
    sealed class Action : FluxComponent.Action {
        object OpenFilterDialog : Action()
        class OpenRetailer(val productRetailer: ProductRetailer) : Action()
    }

    /**
     * The component is initialized with this fragment as its ExecuteArgs before super.onCreate
     * runs. setHasOptionsMenu then opts the fragment into options-menu callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            RenderArgs(),
            ExecuteArgs(this@RetailerListFragment),
            RetailerListFragment.Companion::createComponent,
        )
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * All three variants pass the same type string, built from the companion's class, so type
     * alone does not tell a retailer row from the header or the Empty row.
     */
    sealed class ListItem(val type: String) {
        data class Retailer(val productRetailer: ProductRetailer) : ListItem("${RetailerListFragment.Companion::class}")
        class PartlyAvailable : ListItem("${RetailerListFragment.Companion::class}") {
            @StringRes
            val titleKey = R.string.availability_partly_title

            @StringRes
            val descriptionKey = R.string.availability_partly_info

        }

        object Empty : ListItem("${RetailerListFragment.Companion::class}")
    }
}
