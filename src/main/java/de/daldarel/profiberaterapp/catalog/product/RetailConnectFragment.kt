/*
 * Shows the online retailers of a product variant as a flux-style component whose State holds the
 * title, the variant, the retailer list and an optional cancellation source. createComponent
 * builds a list, a progress bar and an empty-state text, and each view updates itself from State
 * through onStateChanged. A click on a retailer dispatches OpenShop, and execute opens that
 * retailer's service URL in an external activity. newInstance writes the inputs into the fragment
 * arguments, initState reads them back unless saved state exists, and onCreate passes everything
 * to initializeComponent.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.exceptions.ArgumentsNullException
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.get
import de.pelnora.common.util.getList
import de.pelnora.common.util.getOrNull
import de.pelnora.common.util.put
import de.pelnora.common.util.putArrayList
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent

/**
 * Fragment showing selling partners for purchasing article
 */
class RetailConnectFragment : FluxFragment<RetailConnectFragment.State>() {
    /**
     * Parcelized so the component state survives recreation. retailers being null and being empty
     * mean different things to the views: null hides the empty-state text, while an empty list
     * shows it. A non-null cancellation is what shows the progress bar.
     */
    @Parcelize
    data class State(
        override val title: String,
        @Transient @TypeParceler<CancellationTokenSource?, NullParceler>() val cancellation: CancellationTokenSource? = null,
        val productVariant: ProductVariant,
        val retailers: List<ProductRetailer>?
    ) : FluxComponent.TitledState

    sealed class Action : FluxComponent.Action {
        /**
         * Dispatched from the adapter's click listener and carries the retailer row that was
         * tapped.
         */
        class OpenShop(val retailer: ProductRetailer) : Action()
    }

    /**
     * Gives the execute block access to the fragment, which it needs for the arguments, event
     * logging and a Context to start the browser activity.
     */
    class ExecuteArgs<F : Fragment>(override val fragment: F) :
        HasFragment<F>

    companion object {
        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
                capacitor: FluxCapacitor<Unit, out E, State, Action>,
                soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent =
                capacitor.createComponent(render = {
                    navigationItemFrameLayout {
                        styledRecyclerView {
                            layoutManager = LinearLayoutManager(ctx)
                            // The adapter starts with an empty list and is filled only through
                            // onStateChanged, so a null retailers value also renders as an empty
                            // list.
                            val adapter = RetailerRecyclerViewAdapter(emptyList())
                            adapter.clickListener = {
                                dispatch(Action.OpenShop(it))
                            }
                            this.adapter = adapter
                            onStateChanged { state ->
                                adapter.retailers = state.retailers ?: emptyList()
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        // Hidden until the first state arrives. After that it is visible exactly
                        // while state.cancellation is non-null.
                        progressBar {
                            visibility = View.GONE
                            onStateChanged { state ->
                                visibility =
                                        if (state.cancellation != null) View.VISIBLE else View.GONE
                            }
                        }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER)
                        appCompatTextView {
                            visibility = View.GONE
                            textResource = R.string.no_retailer_for_article_found
                            textSize = 17f
                            onStateChanged { state ->
                                val empty = state.retailers != null && state.retailers.isEmpty()
                                visibility = empty.toVisibility()
                            }
                        }.lparams(width = wrapContent, height = wrapContent) {
                            topMargin = dip(48)
                            horizontalMargin = dip(24)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }
                }, execute = { action ->
                    when (action) {
                        is RetailConnectFragment.Action.OpenShop -> {
                            // If the retailer has no service URL, the click is silently ignored,
                            // and the elvis branch still returns a completed task.
                            action.retailer.serviceUrl()?.let { serviceUrl ->
                                val variant = args.fragment.arguments.getOrNull<ProductVariant>()
                                args.fragment.logEvent(
                                    "click_retailer",
                                    bundleOf("item_id" to variant?.id)
                                )
                                // ACTION_VIEW with the parsed URL lets whichever installed app
                                // handles the link open it, usually a browser.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceUrl))
                                // With no app able to handle the URL, startActivity throws. The
                                // exception is only logged at debug level, the user sees nothing,
                                // and the task still completes.
                                try {
                                    ContextCompat.startActivity(args.fragment.requireContext(), intent, null)
                                } catch (e: ActivityNotFoundException) {
                                    DebugLog.d("RetailConnectFragment", "No activity handles retailer link")
                                }
                                // Both branches return an already-completed Task of Unit, so every
                                // OpenShop action finishes synchronously without a result.
                                Task.forResult(Unit)
                            } ?: Task.forResult(Unit)
                        }
                    }
                })
                    .also { component ->
                        // Lifecycle events are not mapped to any action of this component
                        soldering?.solder(component, {
                            when (this) {
                                is FragmentAction.OnCreate,
                                is FragmentAction.OnStart,
                                is FragmentAction.OnResume,
                                is FragmentAction.OnPause,
                                is FragmentAction.OnStop,
                                is FragmentAction.OnDestroyView,
                                is FragmentAction.OnDestroy,
                                is FragmentAction.OnActivityResult,
                                is FragmentAction.OnConfigurationChanged,
                                is FragmentAction.OnBackPressed -> null
                            }
                        })
                    }

        /**
         * Creates Fragment listing the online retailers of a product variant
         *
         * @param title Title of the fragment
         * @param productVariant Product variant the retailers belong to
         * @param onlineRetailers Retailers to show
         * @return Created Fragment instance
         */
        fun newInstance(
            title: String,
            productVariant: ProductVariant,
            onlineRetailers: ArrayList<ProductRetailer>
        ): RetailConnectFragment =
            RetailConnectFragment().addToArguments {
                // These three values are read back in initState by type: Title, ProductVariant and
                // a list of ProductRetailer. Changing a type here means changing the matching get
                // call there.
                put(Title(title))
                put(productVariant)
                putArrayList(onlineRetailers)
            }
    }

    /**
     * Saved state takes priority, so after recreation the retailers come from the saved State and
     * not from the arguments. If there is neither saved state nor arguments,
     * ArgumentsNullException is thrown.
     */
    override fun initState(savedInstanceState: State?): State {
        return savedInstanceState ?: arguments?.let {
            State(
                    title = it.get<Title>().value,
                    productVariant = it.get(),
                    retailers = it.getList<ProductRetailer>()
            )
        } ?: throw ArgumentsNullException
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the fragment's arguments and saved state are available.
        // Unit fills the capacitor's first type parameter and ExecuteArgs(this) becomes args in
        // execute.
        initializeComponent(
            this,
            savedInstanceState,
            Unit,
            ExecuteArgs(this),
            RetailConnectFragment.Companion::createComponent
        )
    }
}
