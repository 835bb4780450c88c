/*
 * Shows a retailer search dialog that keeps location, distance, retailer type and search text in a
 * parcelable State and loads matching retailers through RetailerSearchService. initState restores
 * that State, and onCreate wires the flux component built by createComponent before calling
 * super.onCreate. Each Action goes to a local helper that first transforms the store and then
 * calls loadRetailer. loadRetailer cancels any running search through the token source kept in
 * State. AcceptFilters publishes the State as the "state" fragment result and dismisses;
 * animateView uses companion flags that all instances share.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent
import de.daldarel.profiberaterapp.more.retailersearch.filter.SearchComponent
import de.daldarel.profiberaterapp.more.retailersearch.services.Coordinates
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerGeoSearchRequest
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerList
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchRange
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService
import de.daldarel.profiberaterapp.more.retailersearch.services.Suggestion
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.unit
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.koin.android.ext.android.inject
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.tasks.TaskExtensions

class RetailerFilterDialog : FluxDialogFragment<RetailerFilterDialog.State>() {
    private val retailerSearchService: RetailerSearchService by inject()

    /**
     * A saved instance state always wins over the arguments. Otherwise the State is read from the
     * arguments under the State class simple name, the same key newInstance writes. With no
     * arguments at all a default State is built whose only required field, unit, comes from a
     * string resource. If arguments exist but lack that key, ArgumentNullException is thrown.
     */
    override fun initState(savedInstanceState: State?): State {
        if (savedInstanceState != null) {
            return savedInstanceState
        }
        val arguments = arguments
        val simpleName = State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        return if (arguments == null) {
            State(unit = getString(R.string.retailer_distance_unit_abbreviation))
        } else {
            // From Tiramisu on, the typed getParcelable overload is used; older releases fall back
            // to the deprecated untyped call.
            val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable(simpleName, State::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<State>(simpleName)
            }
            parcelable ?: throw ArgumentNullException(simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is initialized with both argument holders and the createComponent factory
        // before super.onCreate runs, and the dialog style is set afterwards.
        FluxDialogFragment.initializeComponent(
                this,
                savedInstanceState,
                RenderArgs(this),
                ExecuteArgs(this, retailerSearchService),
                Companion::createComponent)
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProfiTheme_RedDialog)
    }

    @Parcelize
    data class State(
            val coordinates: Coordinates = Coordinates.EMPTY,
            val suggestion: Suggestion? = null,
            val searchText: String = "",
            val distance: Int = 25,
            val maxDistance: Int = 0,
            val retailerTypeFilter: FacetFilter? = null,
            val unit: String,
            val matchingRetailer: List<MatchingRetailer> = emptyList(),
            @Transient
            val cancellation: @WriteWith<NullParceler> CancellationTokenSource? = null,
    ) : FluxComponent.State {
        // Without a chosen location the search is not limited by distance
        fun distance(): Int {
            // For example, with distance 10 and a chosen location this returns 10, while with
            // Coordinates.EMPTY it returns 50000 whatever distance holds.
            return if (coordinates.isEmpty()) 50000 else distance
        }
    }

    class RenderArgs<F : DialogFragment>(
            val fragment: F
    )

    /**
     * The execution context reaches the search service through args.retailerSearchService, while
     * RenderArgs carries only the fragment.
     */
    class ExecuteArgs<F : DialogFragment>(
            override val fragment: F,
            val retailerSearchService: RetailerSearchService
    ) : HasFragment<F>

    /**
     * Each action is mapped to its handler in the execute lambda of createComponent.
     */
    sealed class Action : FluxComponent.Action {
        class SelectLocation(
                val value: LocationSearchComponent.Value
        ) : Action()
        class SelectDistance(
                val distance: Int
        ) : Action()
        class SelectRetailer(
                val value: Facet.SingleSelect.Value?
        ) : Action()
        class SelectRetailerName(
                val retailerName: String
        ) : Action()
        object LoadRetailer : Action()
        object AcceptFilters : Action()
        object CloseClick : Action()
    }

    companion object {
        /**
         * Companion fields are process-wide, so all dialog instances share this animation lock and
         * the last animated result.
         */
        private var animationInProgress = false
        private var previousResult: Int = 0

        /**
         * Exactly one State is stored, under its class simple name, into a bundle that becomes the
         * fragment's arguments.
         */
        fun newInstance(state: State): RetailerFilterDialog {
            val fragment = RetailerFilterDialog()
            val parcelables: Array<Parcelable> = arrayOf(state)
            val arguments = fragment.arguments ?: Bundle()
            for (parcelable in parcelables) {
                val simpleName = if (State::class.java.simpleName == "Parcelable") {
                    DebugLog.w("BundleExtension",
                            "Changed simpleName: ${parcelable.javaClass.simpleName} (${State::class.java.simpleName})")
                    parcelable.javaClass.simpleName
                } else {
                    State::class.java.simpleName
                }
                // Writing the same key twice is rejected instead of silently overwriting an
                // earlier value.
                if (arguments.containsKey(simpleName)) {
                    throw IllegalStateException("Bundle already contains key: $simpleName")
                }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Builds the two child search components and defines local helpers as extension functions
         * on the execution context so they can use store and args. It then creates the component
         * with an action router and solders it to fragment actions when a soldering context is
         * given.
         */
        fun <F : DialogFragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(
                capacitor: FluxCapacitor<A, out E, State, Action>,
                soldering: FluxDialogFragmentSolderingContext<Action>?
        ): FluxComponent {
            val searchComponent = SearchComponent<Fragment>()
            val locationSearchComponent: LocationSearchComponent<Fragment> =
                    capacitor.createChildComponent { _, executeArgs -> LocationSearchComponent<Fragment>(executeArgs.retailerSearchService) }

            // Asks the service for the distance range around the current coordinates and search
            // text, without a distance limit, and stores its maximum as maxDistance. It only runs
            // as the pre-search block of a location change.
            fun ExecutionContext<out E, State, Action>.updateRange(token: CancellationToken): Task<State> =
                    store.readTask { s ->
                        val coordinates = Coordinates(s.coordinates.lat, s.coordinates.lng)
                        // When the fragment has no context, the unit of
                        // RetailerGeoSearchRequest.EMPTY is used instead.
                        val searchUnit = (args.fragment.context?.unit() ?: RetailerGeoSearchRequest.EMPTY.unit)
                        args.retailerSearchService.searchRetailerByRange(RetailerGeoSearchRequest(coordinates, searchUnit, query = s.searchText), token)
                    }.onSuccessResultTask { retailerSearchRange: RetailerSearchRange ->
                        store.transform { s -> s.copy(maxDistance = retailerSearchRange.maximum) }
                    }

            // Runs one search in order: register a new token source, run the optional block,
            // search with the resulting State, store the retailers, then report errors and release
            // the token. The optional block's returned State feeds the request, so updateRange's
            // new maxDistance is already visible.
            fun ExecutionContext<out E, State, Action>.loadRetailer(block: ((CancellationToken) -> Task<State>)? = null): Task<State> {
                val cancellation = CancellationTokenSource()
                return store
                        .transform { s ->
                            // A newer search replaces a still running one
                            s.cancellation?.cancel()
                            s.copy(cancellation = cancellation)
                        }
                        .onSuccessResultTask {
                            // Without a block, the State just stored passes straight through.
                            block?.invoke(cancellation.token) ?: Task.forResult(it)
                        }
                        .onSuccessResultTask { s ->
                            val coordinates = Coordinates(s.coordinates.lat, s.coordinates.lng)
                            val searchUnit = (args.fragment.context?.unit() ?: RetailerGeoSearchRequest.EMPTY.unit)
                            val request = RetailerGeoSearchRequest(
                                    coordinates,
                                    searchUnit,
                                    distance = s.distance(),
                                    filters = s.retailerTypeFilter?.let { listOf(it) },
                                    query = s.searchText)
                            // The request uses this call's token, so a later loadRetailer that
                            // cancels the source also cancels this search.
                            args.retailerSearchService.searchRetailer(request, cancellation.token)
                        }
                        .onSuccessResultTask { retailerList: RetailerList ->
                            store.transform { s -> s.copy(matchingRetailer = retailerList.retailers) }
                        }
                        .continueWithTask {
                            // continueWithTask runs after success, failure or cancellation alike,
                            // so error handling and cleanup happen on every path.
                            args.fragment.handleError(it)
                            // The source is only cleared if it is still this call's. Example: call
                            // A stores source a, then call B cancels a and stores b. When A
                            // finishes, the State holds b, which is left intact for B.
                            store.transform { s ->
                                if (s.cancellation == cancellation) s.copy(cancellation = null) else s
                            }
                        }
            }

            fun ExecutionContext<out E, State, Action>.dismiss() {
                // Focus is cleared on the UI thread first, and dismiss follows only after that
                // read succeeds.
                store.read(Task.UI_THREAD_EXECUTOR) {
                    searchComponent.clearFocus()
                    locationSearchComponent.clearFocus()
                }
                        .onSuccessResultTask { store.read(Task.UI_THREAD_EXECUTOR) { args.fragment.dismiss() } }
            }

            fun ExecutionContext<out E, State, Action>.selectRetailerName(retailerName: String) {
                // Each typed name triggers a new search, which replaces any search still running.
                store.transform { s -> s.copy(searchText = retailerName) }
                        .onSuccessTask { loadRetailer() }
            }

            fun ExecutionContext<out E, State, Action>.selectDistance(distance: Int) {
                store.transform { s -> s.copy(distance = distance) }
                        .onSuccessTask { loadRetailer() }
            }

            fun ExecutionContext<out E, State, Action>.selectLocation(value: LocationSearchComponent.Value) {
                // Stores the new location and refreshes the range before searching, so maxDistance
                // follows the location.
                store.transform { s -> s.copy(coordinates = value.coordinates, suggestion = value.suggestion) }
                        .onSuccessTask { loadRetailer { token -> updateRange(token) } }
            }

            fun ExecutionContext<out E, State, Action>.selectRetailer(value: Facet.SingleSelect.Value?) {
                // If no retailer type filter exists yet, it stays null, so the chosen value is
                // dropped and the search runs unfiltered.
                store.transform { s -> s.copy(retailerTypeFilter = s.retailerTypeFilter?.copy(value = value)) }
                        .onSuccessTask { loadRetailer() }
            }

            return capacitor
                    .createComponent(
                            render = RetailerFilterComponentBuilder(searchComponent, locationSearchComponent),
                            execute = { action ->
                                when (action) {
                                    is Action.SelectLocation -> selectLocation(action.value)
                                    is Action.SelectDistance -> selectDistance(action.distance)
                                    is Action.SelectRetailer -> selectRetailer(action.value)
                                    is Action.SelectRetailerName -> selectRetailerName(action.retailerName)
                                    // loadRetailer and the AcceptFilters chain return Tasks that
                                    // are turned into unit tasks. The other handlers return Unit,
                                    // so the routing yields TaskExtensions.unit for them.
                                    Action.LoadRetailer -> loadRetailer()
                                    // The fragment's "state" result listener takes the accepted filters and results.
                                    Action.AcceptFilters -> store.read(Task.UI_THREAD_EXECUTOR) { s ->
                                        args.fragment.setFragmentResult("state", bundleOf(State::class.java.simpleName to s))
                                    }.onSuccess { dismiss() }
                                    // Closing dismisses without setting a fragment result, so the
                                    // listener receives no filters.
                                    Action.CloseClick -> dismiss()
                                }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                            })
                    .also { component ->
                        soldering?.solder(component, FragmentActionMapper)
                    }
        }

        /**
         * Animates only if no animation is running, the result is positive and the result differs
         * from the last one animated. For example, results 3, 3, 0, 5 animate on 3 and 5 only,
         * provided the lock has been released in between. The view grows by 0.1 in x and 0.2 in y
         * over 50 ms, then shrinks by the same amounts over another 50 ms.
         */
        fun animateView(view: View, result: Int) {
            if (!animationInProgress && result > 0 && result != previousResult) {
                animationInProgress = true
                previousResult = result
                val animationDuration = 50L
                view.animate().scaleYBy(0.2f).scaleXBy(0.1f).setDuration(animationDuration).withEndAction {
                    view.animate().scaleYBy(-0.2f).scaleXBy(-0.1f).setDuration(animationDuration).withEndAction {
                        // The lock is released 500 ms after the shrink ends, on the main looper.
                        // Results arriving within about 600 ms of the start are dropped, not
                        // queued.
                        Handler(Looper.getMainLooper()).postDelayed({
                            animationInProgress = false
                        }, 500L)
                    }
                            .start()
                }
                        .start()
            }
        }
    }
}
