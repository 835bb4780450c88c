/*
 * Dispatches each RetailerSearchFragment action to a top-level handler function, passing along the
 * map child component, the GoogleMap camera callback and the Ref holders each function needs. The
 * Ref.ObjectRef holders are filled elsewhere, so a handler reads whatever RecyclerView,
 * ClusterManager, LinearSmoothScroller or FusedLocationProviderClient is stored in them when the
 * action arrives, not when this object was built. Most branches run their function and answer with
 * Unit.toUnitTask(). MarkRetailer and UpdateRetailerOnMap instead return the Task their function
 * produces.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import bolts.Task

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager

import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent

import kotlin.jvm.internal.Ref

internal class RetailerSearchFragmentCreateComponentActionHandler(
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>,
    private val recyclerView: Ref.ObjectRef<RecyclerView>,
    private val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>>,
    private val cancelableCallback: GoogleMap.CancelableCallback,
    private val smoothScroller: Ref.ObjectRef<LinearSmoothScroller>,
    private val fusedLocationProviderClient: Ref.ObjectRef<FusedLocationProviderClient>
) : (ExecutionContext, RetailerSearchFragment.Action) -> Task<Unit> {
    /**
     * The when has no else branch, so a new Action subtype needs its own case here before this
     * compiles. OnCreate, OnStop and OnDestroy are matched as single objects, and the others are
     * matched by type.
     */
    override fun invoke(executionContext: ExecutionContext, action: RetailerSearchFragment.Action): Task<Unit> =
        when (action) {
            is RetailerSearchFragment.Action.CheckPermission -> {
                checkPermission(executionContext, mapsComponent)
                Unit.toUnitTask()
            }
            is RetailerSearchFragment.Action.OnPermissionDenied -> {
                onPermissionDenied(executionContext, mapsComponent, action.response)
                Unit.toUnitTask()
            }
            is RetailerSearchFragment.Action.LoadRetailer -> {
                loadRetailer(executionContext, recyclerView, mapsComponent, clusterManager, cancelableCallback, smoothScroller, action.value)
                Unit.toUnitTask()
            }
            is RetailerSearchFragment.Action.MarkRetailer -> {
                // No Unit task is added here: this branch's value is the Task markRetailer
                // returns, so the result completes with that work rather than right away.
                markRetailer(
                    executionContext,
                    recyclerView,
                    clusterManager,
                    mapsComponent,
                    cancelableCallback,
                    smoothScroller,
                    action.matchingRetailer,
                    action.markedRetailer
                )
            }
            is RetailerSearchFragment.Action.OpenFilter -> {
                openFilter(executionContext)
                Unit.toUnitTask()
            }
            is RetailerSearchFragment.Action.UpdateState -> {
                // State is stored first, then the list and map are refreshed from the same dialog
                // state. A null state still runs updateRetailer, but with an empty list of zero
                // retailers.
                updateState(executionContext, action.retailerFilterDialogState)
                updateRetailer(
                    executionContext,
                    recyclerView,
                    mapsComponent,
                    clusterManager,
                    cancelableCallback,
                    smoothScroller,
                    action.retailerFilterDialogState?.matchingRetailer ?: emptyList()
                )
                Unit.toUnitTask()
            }
            is RetailerSearchFragment.Action.PerformUpdateIfNeeded -> {
                performUpdateIfNeeded(executionContext, recyclerView, mapsComponent, clusterManager, cancelableCallback, smoothScroller, action.location)
                Unit.toUnitTask()
            }
            RetailerSearchFragment.Action.OnCreate -> {
                // Only the OnCreate, OnStop and OnDestroy actions get the location client holder,
                // and onDestroy is the only one called without the execution context.
                onCreate(executionContext, fusedLocationProviderClient)
                Unit.toUnitTask()
            }
            RetailerSearchFragment.Action.OnStop -> {
                onStop(executionContext, fusedLocationProviderClient)
                Unit.toUnitTask()
            }
            RetailerSearchFragment.Action.OnDestroy -> {
                onDestroy(fusedLocationProviderClient)
                Unit.toUnitTask()
            }
            is RetailerSearchFragment.Action.UpdateRetailerOnMap -> updateRetailerOnMap(
                executionContext,
                mapsComponent,
                clusterManager,
                cancelableCallback,
                recyclerView,
                smoothScroller,
                action.matchingRetailer
            )
        }
}
