/*
 * Shows a retailer search screen with a map above a list of results, built as a flux component
 * whose actions the companion's createComponent executes. A search starts from a device location,
 * from the last coordinates after a permission denial, or from the filter dialog's result.
 * loadRetailer queries RetailerSearchService, then updateRetailer puts the results into the
 * RetailerAdapter and onto the map through the MapsComponent child, whose map arrives through
 * GetMapAsync. Selecting a row or showing a marker's info window marks one retailer and scrolls
 * the list to it. All the nested functions share the RecyclerView, the ClusterManager and the
 * location client, so render must have run before any action touches the list.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import bolts.CancellationTokenSource
import bolts.Task
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.karumi.dexter.listener.PermissionDeniedResponse
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent
import de.daldarel.profiberaterapp.more.retailersearch.services.Coordinates
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerGeoSearchRequest
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService
import de.daldarel.profiberaterapp.util.LocationUtils
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.unit
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import org.jetbrains.anko.design.coordinatorLayout
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.koin.android.ext.android.inject

class RetailerSearchFragment : FluxFragment<RetailerSearchFragment.State>() {
    private val retailerSearchService by inject<RetailerSearchService>()

    /**
     * A restored state wins; otherwise the screen starts with its title, no coordinates, the
     * default map state and a filter dialog state that carries the distance unit abbreviation.
     */
    override fun initState(savedInstanceState: State?) = savedInstanceState
            ?: State(
                    getString(R.string.more_retailer_search),
                    null,
                    MapsComponent.initState(),
                    retailerFilterDialogState = RetailerFilterDialog.State(unit = getString(R.string.retailer_distance_unit_abbreviation)),
                    cancellation = null
            )

    /**
     * Screen state. coordinates stays null until a search position is known, and both
     * performUpdateIfNeeded and onPermissionDenied test that. matchingRetailer holds the last
     * results, and cancellation is the source of the running search, which loadRetailer replaces
     * and onStop cancels.
     */
    @Parcelize
    data class State(
            override val title: String,

            val coordinates: Coordinates?,
            val mapsComponentState: MapsComponent.State,
            val matchingRetailer: List<MatchingRetailer> = listOf(),
            var retailerFilterDialogState: RetailerFilterDialog.State,
            @Transient
            val cancellation: @WriteWith<NullParceler> CancellationTokenSource?
    ) : FluxComponent.TitledState

    /**
     * Actions run by the execute block in createComponent; lifecycle, permission and location
     * events arrive as actions just like user input.
     */
    sealed class Action : FluxComponent.Action {
        object OnCreate : Action()
        /**
         * Carries a fresh device location; it only starts a search when performUpdateIfNeeded
         * finds one is needed.
         */
        class PerformUpdateIfNeeded(val location: Location) : Action()
        object OpenFilter : Action()
        object OnDestroy : Action()
        object CheckPermission : Action()
        class LoadRetailer(val value: LocationSearchComponent.Value) : Action()
        class UpdateRetailerOnMap(val matchingRetailer: List<MatchingRetailer>) : Action()
        /**
         * Holds the list the tapped row belonged to, so selection flags and row positions are
         * taken from that same list.
         */
        class MarkRetailer(val matchingRetailer: List<MatchingRetailer>, val markedRetailer: MatchingRetailer) : Action()
        /**
         * Carries the state the filter dialog returned through the fragment result listener set in
         * onCreate.
         */
        class UpdateState(val retailerFilterDialogState: RetailerFilterDialog.State?) : Action()
        class OnPermissionDenied(val response: PermissionDeniedResponse?) : Action()
        object OnStop : Action()
    }

    /**
     * Dependencies passed to every executed action: the hosting fragment, the search service and
     * the location callback, which may be null.
     */
    class ExecuteArgs<F : Fragment>(
            override val fragment: F,
            val retailerSearchService: RetailerSearchService,
            val locationCallback: WeakLocationCallback?
    ) : HasFragment<F> {
        /**
         * Draws the tinted ic_marker vector drawable at its intrinsic size into an ARGB_8888
         * bitmap and wraps it as a map icon. Being lazy, it is built once per ExecuteArgs on first
         * use, and the fragment must be attached to a context at that moment.
         */
        val marker: BitmapDescriptor by lazy {
            val vectorDrawable = fragment.requireContext().tintVectorDrawable(R.drawable.ic_marker, R.color.colorFischerRed)
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            vectorDrawable.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    class RenderArgs<F : Fragment>(val fragment: F, val retailerSearchService: RetailerSearchService)

    /**
     * Passes each result's last location to locationListener, which the component's onCreate sets;
     * the fragment's onDestroy clears both.
     */
    private var locationCallback: WeakLocationCallback? = WeakLocationCallback(object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationListener?.invoke(locationResult.lastLocation!!)
        }
    })
    var locationListener: ((Location) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The same service instance goes into both argument sets, and only the execute args get
        // the location callback.
        FluxFragment.initializeComponent(this, savedInstanceState, RenderArgs(this, retailerSearchService), ExecuteArgs(this, retailerSearchService, locationCallback), ::createComponent)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        // Clears and drops the callback and the listener so no location result reaches the
        // component after destruction.
        this.locationCallback?.clear()
        this.locationCallback = null
        this.locationListener = null
        super.onDestroy()
    }

    companion object {
        /**
         * Builds the screen's component. The map is a child component whose state is read from
         * mapsComponentState and written back into it. The locals below are shared by every nested
         * function and by both the render and execute closures.
         */
        fun <F : Fragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(capacitor: FluxCapacitor<A, out E, State, Action>, soldering: FluxFragmentSolderingContext<State, Action>?): FluxComponent {
            val mapsComponent = capacitor.createChildComponent(MapsComponent::createComponent, { it.mapsComponentState }, { state, mapsComponentState -> state.copy(mapsComponentState = mapsComponentState) })
            lateinit var recyclerView: RecyclerView
            // Set in onCreate and nulled in onDestroy; onStop uses it to remove location updates.
            var fusedLocationProviderClient: FusedLocationProviderClient? = null
            // Created on the first map update and reused afterwards; every use goes through ?.
            // while it is still null.
            var clusterManager: ClusterManager<MatchingRetailer>? = null
            // Runs when a bounds animation ends or is cancelled. It lifts the zoom cap set in
            // animateCameraBounds and reclusters the markers for the new camera position.
            val cancelableCallback = object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    mapsComponent.dispatch(MapsComponent.Action.GetMapAsync {
                        it.resetMinMaxZoomPreference()
                        clusterManager?.cluster()
                    })
                }

                override fun onCancel() = onFinish()
            }

            // Brings the target row to the top of the list rather than to the nearest visible
            // edge.
            class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
                override fun getVerticalSnapPreference() = SNAP_TO_START
            }

            lateinit var smoothScroller: SmoothScroller

            // Finds the marker drawn at exactly the retailer's position. It returns null when no
            // individual marker sits there, and the first match when several share the position.
            fun findRetailer(clusterManager: ClusterManager<MatchingRetailer>, retailer: MatchingRetailer) = clusterManager.markerCollection.markers.find {
                it.position == retailer.retailer.address.location().toLatLng()
            }

            // Opens the filter dialog. While no suggestion is chosen and coordinates are known,
            // the stored coordinates are copied into the dialog state first; otherwise the stored
            // dialog state is passed as it is.
            fun openFilter(context: ExecutionContext<out E, State, Action>) {
                context.store.read { s ->
                    RetailerFilterDialog.newInstance((if (s.retailerFilterDialogState.suggestion == null)
                        s.coordinates?.let { s.retailerFilterDialogState.copy(Coordinates(it.lat, it.lng)) }
                    else null)
                            ?: s.retailerFilterDialogState).apply {
                        context.navigationController?.showDialog(this)
                    }
                }
            }

            // A null dialog state leaves the store untouched; otherwise the coordinates, results
            // and dialog state are all replaced from it.
            fun updateState(context: ExecutionContext<out E, State, Action>, state: RetailerFilterDialog.State?) {
                if (state != null)
                    context.store.transform {
                        it.copy(coordinates = state.coordinates, matchingRetailer = state.matchingRetailer, retailerFilterDialogState = state)
                    }
            }

            // Relies on the adapter being the RetailerAdapter set in render.
            fun updateRetailerList(list: List<MatchingRetailer>) = (recyclerView.adapter as RetailerAdapter).update(list)

            // Selects retailer and deselects every other selected entry, redrawing each changed
            // row and hiding the info windows of the deselected retailers. Tapping a retailer that
            // is already selected returns at once, so a selection is never switched off here.
            fun toggleRetailer(context: ExecutionContext<out E, State, Action>, list: List<MatchingRetailer>, retailer: MatchingRetailer): Task<Unit> = Task.call {
                if (retailer.selected)
                    return@call

                list.filter {
                    it != retailer && it.selected
                }.forEach {
                    it.selected = false
                    recyclerView.adapter?.notifyItemChanged(list.indexOf(it))

                    clusterManager?.let { cm ->
                        findRetailer(cm, it)?.hideInfoWindow()
                    }
                }

                // After the early return, retailer is unselected at this point, so selected
                // becomes true and the event below is logged whenever the fragment still has a
                // context.
                retailer.selected = !retailer.selected
                recyclerView.adapter?.notifyItemChanged(list.indexOf(retailer))

                if (retailer.selected) {
                    context.args.fragment.context?.logEvent("expand_retailer_details", "item_category" to retailer.retailer.formattedRetailerType())
                }
            }

            // Scrolls the list to retailer after toggling. continueWith runs even when the toggle
            // task failed.
            fun scrollToListEntry(context: ExecutionContext<out E, State, Action>, list: List<MatchingRetailer>, retailer: MatchingRetailer): Task<Unit> = toggleRetailer(context, list, retailer).continueWith { _ ->
                val index = run {
                    for (i in 0 until list.size)
                        if (list[i].previouslySelected)
                            return@run i
                    0
                }
                val markedElementIndex = list.indexOf(retailer)
                // Example: a start at 10 and a target at 80 give a distance of 70, so the list
                // jumps; a start at 10 and a target at 40 give 30, which scrolls smoothly.
                val distance = Math.abs(index - markedElementIndex)
                // Far jumps skip the smooth scroll animation
                if (distance > 50) {
                    recyclerView.layoutManager?.scrollToPosition(markedElementIndex)
                } else {
                    smoothScroller.targetPosition = markedElementIndex
                    recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                }
            }

            // Adds each retailer to the cluster manager and animates the camera to fit all of them
            // with 10 dp padding. The zoom stays at 12 or less until cancelableCallback lifts the
            // cap.
            fun animateCameraBounds(context: ExecutionContext<out E, State, Action>, cancelableCallback: GoogleMap.CancelableCallback?, matchingRetailer: Collection<MatchingRetailer>, googleMap: GoogleMap) {
                // The zoom before the move, compared with the zoom on the next camera idle.
                val zoom = googleMap.cameraPosition.zoom
                val boundsBuilder = LatLngBounds.builder()
                matchingRetailer.forEach {
                    val retailer = it.retailer
                    clusterManager?.addItem(it)
                    boundsBuilder.include(retailer.address.location().toLatLng())
                }
                googleMap.setMaxZoomPreference(12f)
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), context.args.fragment.requireContext().dip(10)), cancelableCallback)

                // Takes the next camera idle event only once and then hands idle events back to
                // the cluster manager. If fitting the bounds left the zoom unchanged, for example
                // retailers at one spot with the camera already at 12, it zooms two levels in at
                // the same target, to 14.
                googleMap.setOnCameraIdleListener {
                    googleMap.setOnCameraIdleListener(clusterManager)

                    if (zoom == googleMap.cameraPosition.zoom) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(googleMap.cameraPosition.target, zoom + 2))
                    }
                }
            }

            // Waits for the map, then makes sure the cluster manager exists and replaces the info
            // window adapter with one bound to this list. It then fits the camera to the new
            // items, or for an empty list only reclusters, which removes the old markers.
            fun updateRetailerOnMap(context: ExecutionContext<out E, State, Action>, mapsComponent: FluxChildComponent<MapsComponent.Action>, cancelableCallback: GoogleMap.CancelableCallback?, list: List<MatchingRetailer>): Task<Unit> {
                return mapsComponent.dispatch(MapsComponent.Action.GetMapAsync { googleMap ->
                    if (clusterManager == null) {
                        // Built only once. It handles camera idle and marker clicks, draws each
                        // item with the ExecuteArgs marker icon, and on a cluster tap zooms to
                        // that cluster's items; returning true skips the map's default handling.
                        ClusterManager<MatchingRetailer>(mapsComponent.view.context, googleMap).also { manager ->
                            clusterManager = manager

                            googleMap.setOnCameraIdleListener(manager)
                            googleMap.setOnMarkerClickListener(manager)
                            manager.renderer = object : DefaultClusterRenderer<MatchingRetailer>(mapsComponent.view.context, googleMap, manager) {
                                override fun onBeforeClusterItemRendered(item: MatchingRetailer, markerOptions: MarkerOptions) {
                                    markerOptions.icon(context.args.marker)
                                }
                            }
                            manager.setOnClusterClickListener { cluster ->
                                animateCameraBounds(context, cancelableCallback, cluster.items, googleMap)
                                true
                            }
                        }
                    }

                    // Old items go here; for a non-empty list, animateCameraBounds adds the new
                    // ones.
                    clusterManager?.clearItems()

                    // Both methods return null, so the default info window is kept;
                    // getInfoContents is used only to scroll the list to the retailer at the
                    // marker's position.
                    clusterManager?.markerCollection?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                        override fun getInfoWindow(marker: Marker): View? = null

                        override fun getInfoContents(marker: Marker): View? {
                            list.find { it.retailer.address.location().toLatLng() == marker.position }?.let {
                                scrollToListEntry(context, list, it)
                            }
                            return null
                        }
                    })
                    // The map's info window requests go through the marker manager, which consults
                    // the collection adapter set above.
                    googleMap.setInfoWindowAdapter(clusterManager?.markerManager)

                    if (list.isNotEmpty())
                        animateCameraBounds(context, cancelableCallback, list, googleMap)
                    else
                        clusterManager?.cluster()
                })
            }

            // The list updates at once and the map once it is available; the map task is not
            // waited for.
            fun updateRetailer(context: ExecutionContext<out E, State, Action>, mapsComponent: FluxChildComponent<MapsComponent.Action>, cancelableCallback: GoogleMap.CancelableCallback?, list: List<MatchingRetailer>) {
                updateRetailerList(list)
                updateRetailerOnMap(context, mapsComponent, cancelableCallback, list)
            }

            // Redraws the map with the list after toggling; continueWithTask runs even if the
            // toggle failed.
            fun markRetailer(context: ExecutionContext<out E, State, Action>, mapsComponent: FluxChildComponent<MapsComponent.Action>, cancelableCallback: GoogleMap.CancelableCallback?, list: List<MatchingRetailer>, retailer: MatchingRetailer) = toggleRetailer(context, list, retailer).continueWithTask { _ ->
                updateRetailerOnMap(context, mapsComponent, cancelableCallback, list)
            }

            // Runs a range search for value. Each call makes its own cancellation source, and the
            // store transform cancels the previous search's source before storing the new one, so
            // only the latest search keeps running.
            fun loadRetailer(context: ExecutionContext<out E, State, Action>, mapsComponent: FluxChildComponent<MapsComponent.Action>, cancelableCallback: GoogleMap.CancelableCallback?, value: LocationSearchComponent.Value) {
                val cancellation = CancellationTokenSource()

                context.store.transform {
                    it.cancellation?.cancel()
                    it.copy(
                            coordinates = value.coordinates,
                            retailerFilterDialogState = it.retailerFilterDialogState.copy(value.coordinates, value.suggestion),
                            cancellation = cancellation
                    )
                }.onSuccessResultTask {
                    // The request is built from the stored dialog state: its coordinates, the unit
                    // from the fragment's context or RetailerGeoSearchRequest.EMPTY's unit when
                    // the fragment is detached, the distance, the retailer type as a one-item list
                    // or null, and the search text.
                    context.args.retailerSearchService.searchRetailerByRange(RetailerGeoSearchRequest(Coordinates(it.retailerFilterDialogState.coordinates.lat, it.retailerFilterDialogState.coordinates.lng), context.args.fragment.context?.unit()
                            ?: RetailerGeoSearchRequest.EMPTY.unit, it.retailerFilterDialogState.distance(), it.retailerFilterDialogState.retailerTypeFilter?.let { listOf(it) }, it.retailerFilterDialogState.searchText), cancellation.token)
                }.onSuccessResultTask { retailerSearchRange ->
                    updateRetailer(context, mapsComponent, cancelableCallback, retailerSearchRange.retailers)
                    // The results are stored only after the list and the map have received them.
                    context.store.transform { it.copy(matchingRetailer = retailerSearchRange.retailers) }
                }.continueWith({
                    context.args.fragment.handleError(it)
                    context.store.transform { state ->
                        if (state.cancellation == cancellation) state.copy(cancellation = null) else state
                    }
                }, Task.UI_THREAD_EXECUTOR)
            }

            // Reloads when no position is known yet, or when the user moved more than 100 m while searching around the own location
            fun performUpdateIfNeeded(context: ExecutionContext<out E, State, Action>, mapsComponent: FluxChildComponent<MapsComponent.Action>, cancelableCallback: GoogleMap.CancelableCallback?, location: Location) {
                // With coordinates still null, any location starts the first search. Example: a
                // stored position 150 m away together with the my-location suggestion reloads,
                // while 80 m, or 150 m with a chosen place, keeps the current results.
                context.store.read {
                    if (it.coordinates == null || ((location.distanceTo(it.retailerFilterDialogState.coordinates.toLocation()) > 100f) && it.retailerFilterDialogState.suggestion?.description == context.args.fragment.getString(R.string.more_filter_fragment_my_location))) {
                        loadRetailer(context, mapsComponent, cancelableCallback, LocationSearchComponent.Value(Coordinates(location.latitude, location.longitude), it.retailerFilterDialogState.suggestion))
                    }
                }
            }

            // Switches the my-location layer and its button on or off together once the map is
            // ready.
            fun setMyLocationEnabled(mapsComponent: FluxChildComponent<MapsComponent.Action>, enabled: Boolean) = mapsComponent.dispatch(MapsComponent.Action.GetMapAsync {
                it.isMyLocationEnabled = enabled
                it.uiSettings.isMyLocationButtonEnabled = enabled
            })

            // Requires the fragment's activity to be a MainActivity. When a location arrives, it
            // enables the my-location layer and asks for an update check. Of the failures, only a
            // PermissionDeniedException leads to an action; any other error ends here.
            fun checkPermission(context: ExecutionContext<out E, State, Action>, mapsComponent: FluxChildComponent<MapsComponent.Action>) {
                (context.args.fragment.activity as MainActivity).let { activity ->
                    LocationUtils(activity).locationTask().onSuccessResult { location ->
                        setMyLocationEnabled(mapsComponent, true)
                        context.dispatch(Action.PerformUpdateIfNeeded(location))
                    }.continueWith {
                        val error = it.error
                        if (error is LocationUtils.PermissionDeniedException) {
                            context.dispatch(Action.OnPermissionDenied(error.response))
                        }
                    }
                }
            }

            // Turns the my-location layer off. When coordinates are already stored, it shows a
            // toast and searches again at them without a suggestion; without coordinates, nothing
            // more happens.
            fun onPermissionDenied(context: ExecutionContext<out E, State, Action>, mapsComponent: FluxChildComponent<MapsComponent.Action>, response: PermissionDeniedResponse?) {
                setMyLocationEnabled(mapsComponent, false)
                context.store.read {
                    it.coordinates?.let {
                        Toast.makeText(context.args.fragment.requireContext(), context.args.fragment.getString(R.string.more_filter_fragment_using_last_known_location), Toast.LENGTH_LONG).show()
                        context.dispatch(Action.LoadRetailer(LocationSearchComponent.Value(it, null)))
                    }
                }
            }

            // Turns outside events into actions: device locations become PerformUpdateIfNeeded,
            // and a fragment result under the key state becomes UpdateState.
            fun onCreate(context: ExecutionContext<out E, State, Action>) {
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context.args.fragment.requireContext())
                (context.args.fragment as RetailerSearchFragment).locationListener = { context.dispatch(Action.PerformUpdateIfNeeded(it)) }
                context.args.fragment.setFragmentResultListener("state") { _, bundle ->
                    val tag = RetailerFilterDialog.State::class.java.simpleName
                    DebugLog.d("BundleExtension", "simpleName: $tag")
                    // The dialog state is read under its class's simple name, using the typed
                    // getParcelable overload on Android 13 and later. A missing entry throws
                    // ArgumentNullException.
                    val result = (
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                bundle.getParcelable(tag, RetailerFilterDialog.State::class.java)
                            else bundle.getParcelable<RetailerFilterDialog.State?>(tag)
                            )
                            ?: throw ArgumentNullException(tag)
                    context.dispatch(Action.UpdateState(result))
                }
            }

            // Stops location updates for the args' callback, then cancels any running search in
            // the background and clears its stored source.
            fun onStop(context: ExecutionContext<out E, State, Action>) {
                context.args.locationCallback?.let {
                    fusedLocationProviderClient?.removeLocationUpdates(it)
                }
                context.store.transformInBackground {
                    it.cancellation?.cancel()
                    it.copy(cancellation = null)
                }
            }

            fun onDestroy() {
                fusedLocationProviderClient = null
            }

            // Render puts the map and the result list into one coordinator layout. Execute turns
            // any Task a handler returns into a unit task and every other result into
            // TaskExtensions.unit.
            val component = capacitor.createComponent(render = {
                // The filter item comes from the dealer_search menu soldered below.
                navigationItemFrameLayout { coordinatorLayout {
                    elevation = 0f
                    addView(mapsComponent.view)
                    // ScrollingViewBehavior places the list below the app bar. With item
                    // animations off, the notifyItemChanged calls in toggleRetailer redraw rows
                    // without animation.
                    recyclerView = RecyclerView(context).apply {
                        layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent).apply {
                            behavior = AppBarLayout.ScrollingViewBehavior()
                        }
                        clipToPadding = false
                        itemAnimator = null
                        layoutManager = LinearLayoutManager(context)
                        // A row tap first shows that retailer's marker info window, which, through
                        // the adapter from updateRetailerOnMap, also scrolls the list. It then
                        // dispatches MarkRetailer with the list the row came from.
                        adapter = RetailerAdapter { matchingRetailer, retailer ->
                            clusterManager?.let { findRetailer(it, retailer)?.showInfoWindow() }
                            dispatch(Action.MarkRetailer(matchingRetailer, retailer))
                        }
                    }
                    addView(recyclerView)
                    // Created with the view's context; scrollToListEntry uses it, so this must
                    // happen before any smooth scroll.
                    smoothScroller = SmoothScroller(context)
                } }
            }, execute = { action ->
                when (action) {
                    is Action.OnCreate -> onCreate(this)
                    is Action.PerformUpdateIfNeeded -> performUpdateIfNeeded(this, mapsComponent, cancelableCallback, action.location)
                    is Action.OpenFilter -> openFilter(this)
                    is Action.UpdateState -> {
                        // The dialog's results replace the list and the markers.
                        updateState(this, action.retailerFilterDialogState)
                        // A null dialog state still empties the list and the map, because an empty
                        // list is passed on.
                        updateRetailer(this, mapsComponent, cancelableCallback, action.retailerFilterDialogState?.matchingRetailer ?: emptyList())
                    }
                    is Action.LoadRetailer -> loadRetailer(this, mapsComponent, cancelableCallback, action.value)
                    is Action.UpdateRetailerOnMap -> updateRetailer(this, mapsComponent, cancelableCallback, action.matchingRetailer)
                    is Action.MarkRetailer -> markRetailer(this, mapsComponent, cancelableCallback, action.matchingRetailer, action.markedRetailer)
                    is Action.CheckPermission -> checkPermission(this, mapsComponent)
                    is Action.OnStop -> onStop(this)
                    is Action.OnDestroy -> onDestroy()
                    is Action.OnPermissionDenied -> onPermissionDenied(this, mapsComponent, action.response)
                }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
            })

            // The component, the map child's action mapper, the menu inflater and the filter menu
            // item mapper are soldered to the fragment only when a soldering context is given.
            soldering?.apply {
                solder(
                    component,
                    RetailerSearchFragmentCreateComponentActionMapper(mapsComponent),
                    RetailerSearchFragmentCreateComponentMenuInflater,
                    onOptionsItemSelected = FilterMenuItemMapper
                )
            }

            return component
        }
    }
}
