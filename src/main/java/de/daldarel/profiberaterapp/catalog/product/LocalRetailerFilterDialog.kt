/*
 * A dialog lets the user choose a search distance and a retailer-type filter for a set of article
 * numbers. It reloads matching retailers from an availability service after each change and hands
 * its final state back to the caller as a fragment result. State enters through the arguments
 * bundle in newInstance and is restored by initState. It then lives in a flux store, where the
 * execute block built in createComponent routes each Action to a helper that transforms the store
 * and chains Bolts tasks. Each load puts its own CancellationTokenSource into the state and
 * cancels the previous one, so a load writes its retailers back only while it is still the latest.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.more.retailersearch.services.Coordinates
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.koin.android.ext.android.inject

class LocalRetailerFilterDialog : FluxDialogFragment<LocalRetailerFilterDialog.State>() {

    companion object {

        /**
         * Puts the state into the arguments bundle under State's simple class name, which is the
         * key initState reads. A new Bundle is created when arguments is null, and the check fails
         * if that key is already present.
         */
        fun newInstance(state: State): LocalRetailerFilterDialog {
            return LocalRetailerFilterDialog().apply {
                val bundle = arguments ?: Bundle()
                val key = State::class.java.simpleName
                check(!bundle.containsKey(key)) { "Bundle already contains key: $key" }
                DebugLog.d("BundleExtension", "simpleName: $key")
                bundle.putParcelable(key, state)
                arguments = bundle
            }
        }

        /**
         * Rendering is done by CreateComponentLayout. In the execute block, each Action is mapped
         * to a helper whose result toUnitTask turns into a Unit task. The optional soldering
         * context is attached to the component once it exists.
         */
        fun <F : DialogFragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<A, E, State, Action>,
            solderingContext: FluxDialogFragmentSolderingContext<Action>?
        ): FluxComponent {
            return capacitor.createComponent(
                render = CreateComponentLayout,
                execute = { action ->
                    val ctx = this
                    when (action) {
                        // CloseClick dismisses without posting a fragment result, so only
                        // AcceptFilters reports the chosen filters back to the caller.
                        Action.CloseClick -> ctx.args.fragment.dismiss()
                        Action.AcceptFilters -> dismiss(ctx)
                        Action.LoadRetailer -> loadRetailer(ctx = ctx)
                        is Action.SelectDistance -> selectDistance(ctx, action.distance)
                        is Action.SelectRetailer -> selectRetailer(ctx, action.value)
                    }.toUnitTask()
                }
            ).also { component ->
                solderingContext?.solder(component)
            }
        }

        /**
         * Reads the current state on the UI thread executor and copies it into a fresh bundle
         * under State's simple name. It posts that bundle as the fragment result with request key
         * "state" before dismissing. In a fresh bundle the duplicate-key check cannot fail.
         */
        private fun <E : ExecuteArgs<F>, F : DialogFragment> dismiss(
            ctx: ExecutionContext<E, State, Action>
        ) {
            ctx.store.read(Task.UI_THREAD_EXECUTOR) { state ->
                val bundle = Bundle()
                val key = State::class.java.simpleName
                check(!bundle.containsKey(key)) { "Bundle already contains key: $key" }
                DebugLog.d("BundleExtension", "simpleName: $key")
                bundle.putParcelable(key, state)
                ctx.args.fragment.setFragmentResult("state", bundle)
                ctx.args.fragment.dismiss()
            }
        }

        /**
         * Only the value of an existing retailer-type filter is replaced. If no filter is set, it
         * stays null and the chosen value is discarded. Retailers are reloaded once the store
         * update succeeds.
         */
        private fun <E : ExecuteArgs<F>, F : DialogFragment> selectRetailer(
            ctx: ExecutionContext<E, State, Action>,
            value: Facet.SingleSelect.Value
        ) {
            ctx.store.transform { state ->
                state.copy(
                    retailerTypeFilter = state.retailerTypeFilter?.copy(value = value)
                )
            }.onSuccessTask {
                loadRetailer(ctx = ctx)
            }
        }

        /**
         * Stores the distance exactly as given, with no clamping to maxDistance, and then reloads.
         */
        private fun <E : ExecuteArgs<F>, F : DialogFragment> selectDistance(
            ctx: ExecutionContext<E, State, Action>,
            distance: Int
        ) {
            ctx.store.transform { state ->
                state.copy(
                    distance = distance
                )
            }.onSuccessTask {
                loadRetailer(ctx = ctx)
            }
        }

        /**
         * The first transform cancels any running load's token and installs cts. When delay is
         * given, it receives that token and the state it returns is used for the service call;
         * otherwise the transformed state is used. The service receives the article numbers,
         * coordinates, distance, unit and the filter wrapped as a one-item list. Example: load A
         * runs, then load B cancels A's token and stores B's source; when A's details arrive,
         * state.cancellation differs from A's cts, so A leaves the state unchanged.
         */
        private fun <E : ExecuteArgs<F>, F : DialogFragment> loadRetailer(
            ctx: ExecutionContext<E, State, Action>,
            delay: ((CancellationToken) -> Task<State>)? = null
        ): Task<State> {
            val cts = CancellationTokenSource()
            return ctx.store.transform { state ->
                state.cancellation?.cancel()
                state.copy(cancellation = cts)
            }.onSuccessResultTask { state ->
                delay?.invoke(cts.token) ?: Task.forResult(state)
            }.onSuccessResultTask { state ->
                state.retailerTypeFilter?.facet?.displayName
                ctx.args.retailerAvailabilityService.retailerAvailabilityDetails(
                    state.articleNumbers,
                    state.coordinates.lat,
                    state.coordinates.lng,
                    state.distance,
                    state.unit,
                    state.retailerTypeFilter?.let { listOf(it) },
                    state.cancellation?.token ?: cts.token
                )
            }.onSuccessResultTask { details ->
                ctx.store.transform { state ->
                    // only apply the result if no newer load has replaced this one
                    if (state.cancellation != cts) state else state.copy(
                        retailer = details.retailer,
                        processState = ProcessState.Idle,
                        cancellation = null
                    )
                }
            }.continueWithTask { task ->
                ctx.args.fragment.handleError(task)
                // This step runs after success, failure or cancellation alike. Errors go to
                // handleError first, and then the cancellation is cleared only if it still belongs
                // to this load.
                ctx.store.transform { state ->
                    // only clear the cancellation if no newer load has replaced it
                    if (state.cancellation == cts) state.copy(cancellation = null) else state
                }
            }
        }
    }

    @Parcelize
    data class State(
        val articleNumbers: List<String>,
        val coordinates: Coordinates = Coordinates.EMPTY,
        val maxDistance: Int = 125,
        val retailerTypeFilter: FacetFilter? = null,
        val unit: String,
        val distance: Int = 75,
        val retailer: List<Retailer> = emptyList(),
        override val processState: ProcessState = ProcessState.Idle,
        @Transient
        override val cancellation: @WriteWith<NullParceler> CancellationTokenSource? = null
    ) : FluxComponent.State, CancellationState<State> {

        /**
         * Lets shared CancellationState code update processState and cancellation without knowing
         * about the other fields.
         */
        override fun copyState(
            processState: ProcessState,
            cancellation: CancellationTokenSource?
        ) = copy(
            processState = processState,
            cancellation = cancellation
        )
    }

    /**
     * User intents sent to the component and handled by the execute block in createComponent.
     */
    sealed class Action : FluxComponent.Action {

        object CloseClick : Action()
        class SelectRetailer(val value: Facet.SingleSelect.Value) : Action()
        class SelectDistance(val distance: Int) : Action()
        object LoadRetailer : Action()
        object AcceptFilters : Action()
    }


    class RenderArgs<F : DialogFragment>(
        val fragment: F
    )

    /**
     * Gives the execute helpers both the fragment and the service that loadRetailer calls, while
     * RenderArgs carries only the fragment.
     */
    class ExecuteArgs<F : DialogFragment>(
        override val fragment: F,
        val retailerAvailabilityService: RetailerAvailabilityService
    ) : HasFragment<F>

    /**
     * The component is initialized before super.onCreate, with the availability service resolved
     * through Koin injection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initializeComponent(
            this,
            savedInstanceState,
            RenderArgs(fragment = this),
            ExecuteArgs(fragment = this, retailerAvailabilityService = inject<RetailerAvailabilityService>().value),
            ::createComponent
        )
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.ProfiTheme_RedDialog
        )
    }

    /**
     * A saved state takes precedence over the arguments bundle. Without arguments, the state
     * starts with an empty article list and the unit comes from a string resource.
     */
    override fun initState(savedInstanceState: State?): State {
        if (savedInstanceState != null) {
            return savedInstanceState
        }
        val arguments = arguments
        val simpleName = State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (arguments == null) {
            return State(
                articleNumbers = emptyList(),
                unit = getString(R.string.retailer_distance_unit_abbreviation)
            )
        }
        // On TIRAMISU and later the typed getParcelable overload is used, and older versions fall
        // back to the deprecated one.
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable(simpleName, State::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<State>(simpleName)
        }
        // A bundle that exists but lacks the state under this key raises ArgumentNullException.
        return state ?: throw ArgumentNullException(simpleName)
    }
}
