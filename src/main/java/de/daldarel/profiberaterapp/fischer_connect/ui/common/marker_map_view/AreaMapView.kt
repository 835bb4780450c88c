/*
 * Shows an area plan as a bitmap laid over a Google MapView inside Compose, with its markers
 * clustered by a ClusterManager. The plan bitmap is fitted into the fixed degree box
 * defaultBounds, and marker positions are mapped from plan fractions into that box. When the
 * camera stops, the reverse mapping is applied and the result is reported as a plan location. The
 * view factory creates the manager once under a mutex, and each recomposition pushes markers
 * through that mutex only after the manager exists. Extension helpers build the map states,
 * convert between marker models and look up the plan marker behind a clicked cluster item.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.asBitmap
import de.daldarel.profiberaterapp.fischer_connect.ui.common.asBitmapDescriptor
import de.daldarel.profiberaterapp.fischer_connect.ui.common.asBitmapDescriptorWithStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Each call of areaMapStateProvider during composition produces the state that drives the overlay,
 * the markers and the centered add-icon shown in SetMarker mode.
 */
@Composable
fun AreaMapView(
    modifier: Modifier = Modifier,
    areaMapStateProvider: () -> AreaMapState,
    isGesturesEnabled: Boolean = true,
    onMapLoaded: () -> Unit = {},
    onCameraPosition: (CmcdPlanLocation) -> Unit,
    onMarkerClicked: (AreaPlanMarker) -> Unit
) {
    val mapView = rememberMapViewWithLifecycle()
    // Pixel height of the add icon, written by onGloballyPositioned once the icon is laid out and
    // 0 before that.
    val iconHeight = remember { mutableStateOf(0) }
    val displayDensity = LocalDensity.current
    // The remembered lambda reads iconHeight on each call, so the padding follows the latest
    // measured height without a new lambda being remembered.
    val iconDpHeight = remember(displayDensity, iconHeight) {
        {
            with(displayDensity) { iconHeight.value.toDp() }
        }
    }
    // Serializes the factory's manager setup against marker pushes, so that a marker pass never
    // runs concurrently with the setup.
    val mapUpdateMutex = remember { Mutex() }
    val coroutineScope = rememberCoroutineScope()
    val areaMapState = areaMapStateProvider()
    // The map's listeners are set once, in the factory, so they read the latest values through
    // these.
    val currentAreaMapState by rememberUpdatedState(areaMapState)
    val currentOnMarkerClicked by rememberUpdatedState(onMarkerClicked)
    val currentOnCameraPosition by rememberUpdatedState(onCameraPosition)
    var clusterManager by remember { mutableStateOf<ClusterManager<ClusterMarker>?>(null) }
    val context = LocalContext.current
    // Decoded again only when the plan key changes, so the same plan keeps the same Bitmap across
    // recompositions.
    val rememberedBitmap by remember(areaMapState.areaPlan?.key) {
        mutableStateOf(
            areaMapState.areaPlan?.let {
                it.asBitmap(context)
            }
        )
    }
    // The camera-idle listener reads the bitmap through this, as the plan can change after the
    // factory ran.
    val currentBitmap by rememberUpdatedState(rememberedBitmap)
    var groundOverlay by remember { mutableStateOf<GroundOverlay?>(null) }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        AndroidView(
            factory = {
                coroutineScope.launch(Dispatchers.Default) {
                    // Holding the mutex means a marker pass queued behind it sees the setup's
                    // getMapAsync request already issued.
                    mapUpdateMutex.withLock {
                        withContext(Dispatchers.Main) {
                            mapView.getMapAsync { map ->
                                map.uiSettings.setAllGesturesEnabled(isGesturesEnabled)
                                val bitmap = rememberedBitmap
                                // Without a bitmap, defaultBounds is used.
                                val bounds = bitmap?.fit(defaultBounds) ?: defaultBounds
                                // The null check keeps the factory from adding a second overlay
                                // when the update block has already placed one.
                                if (groundOverlay == null && bitmap != null) {
                                    groundOverlay = map.addGroundOverlay(
                                        GroundOverlayOptions()
                                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                                            .positionFromBounds(bounds)
                                    )
                                }
                                // One manager is created for each factory run, and the other
                                // listeners below capture this local instance.
                                val manager = ClusterManager<ClusterMarker>(mapView.context, map)
                                // Returning true consumes the click. A cluster item with no
                                // matching plan marker calls nothing.
                                manager.setOnClusterItemClickListener { clusterMarker ->
                                    currentAreaMapState.find(clusterMarker)?.let(currentOnMarkerClicked)
                                    true
                                }
                                map.setOnCameraIdleListener {
                                    // The manager re-clusters for the new zoom before the camera
                                    // target is reported as a plan location, within the current
                                    // plan's bounds as the markers are placed. Without a bitmap,
                                    // defaultBounds is used.
                                    manager.onCameraIdle()
                                    val cameraBounds = currentBitmap?.fit(defaultBounds) ?: defaultBounds
                                    currentOnCameraPosition(map.cameraPosition.target.asPoiCoordinate(cameraBounds))
                                }
                                // Marker taps on the map are routed to the manager, which
                                // dispatches them to the cluster item click listener above.
                                map.setOnMarkerClickListener(manager)
                                // Setting this state recomposes the view, and the resulting update
                                // pass is the first to push markers.
                                clusterManager = manager
                            }
                        }
                    }
                }
                mapView
            },
            update = { view ->
                coroutineScope.launch(Dispatchers.Default) {
                    // With no plan bitmap, the existing overlay is left untouched.
                    val bitmap = rememberedBitmap ?: return@launch
                    val bounds = bitmap.fit(defaultBounds)
                    withContext(Dispatchers.Main) {
                        // Each update replaces the overlay, removing the old one first, so at most
                        // one overlay created here stays on the map.
                        view.getMapAsync { map ->
                            groundOverlay?.remove()
                            groundOverlay = map.addGroundOverlay(
                                GroundOverlayOptions()
                                    .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                                    .positionFromBounds(bounds)
                            )
                        }
                    }
                }
                areaMapState.areaPlan?.let { areaPlan ->
                    // Read here, not in the coroutine, so that setting the manager runs this
                    // update block again.
                    val currentClusterManager = clusterManager
                    coroutineScope.launch(Dispatchers.Default) {
                        mapUpdateMutex.withLock {
                            // Markers are only pushed once the cluster manager exists. An update
                            // that runs before that skips this pass, and the factory setting the
                            // manager runs it again.
                            val manager = currentClusterManager ?: return@withLock
                            // The bitmap is decoded here off the main thread to derive the same
                            // bounds the overlay uses, so markers line up with the plan image.
                            val bounds = areaPlan.asBitmap(view.context)?.fit(defaultBounds) ?: defaultBounds
                            val clusterMarkers = areaMapState.markers.asClusterMarkerList(view.context, bounds)
                            withContext(Dispatchers.Main) {
                                // The full marker list is swapped in. An empty markers list leaves
                                // the map without markers.
                                manager.clearItems()
                                manager.addItems(clusterMarkers)
                                manager.cluster()
                            }
                        }
                    }
                }
            }, modifier = Modifier.fillMaxSize()
        )
        if (areaMapState.areaPlan != null) {
            // The add icon appears only while a marker is being placed. It stays fixed at the
            // view's center while the map moves beneath it, and the camera target there is what
            // onCameraPosition reports.
            if (areaMapState is AreaMapState.SetMarker) {
                val onPositioned = remember(iconHeight) {
                    { layoutCoordinates: LayoutCoordinates ->
                        iconHeight.value = layoutCoordinates.size.height
                    }
                }
                // The bottom padding is half the measured height, which lifts the icon above the
                // exact center. Until the icon is measured, the padding is zero.
                Image(
                    painter = painterResource(id = areaMapState.requestedMarker.iconAdd),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentSize()
                        .onGloballyPositioned(onPositioned)
                        .padding(bottom = iconDpHeight() / 2)
                )
            }
        }
    }
}

val defaultSouthWest = LatLng(-0.5, 1.0)
val defaultNorthEast = LatLng(0.5, 2.0)
/**
 * A box spanning one degree of latitude and one of longitude, near the equator. There both axes
 * cover about the same distance on screen, so fitting the bitmap's aspect ratio in degrees keeps
 * the plan from looking distorted.
 */
val defaultBounds = LatLngBounds(defaultSouthWest, defaultNorthEast)

/**
 * Returns one MapView that stays remembered for the composition and whose lifecycle follows the
 * hosting lifecycle owner.
 */
@Composable
fun rememberMapViewWithLifecycle(): MapView {
    val context = LocalContext.current
    val mapView = remember {
        MapView(context).apply {
            id = R.id.map
            // The view starts invisible and is made visible only once the map is ready, from the
            // observer's ON_CREATE handling.
            this.setWillNotDraw(true)
            this.visibility = View.INVISIBLE
        }
    }
    val lifecycleObserver = rememberMapLifecycleObserver(mapView)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The observer is re-registered if the lifecycle owner changes. On dispose it is removed and
    // the MapView is taken down from the state the lifecycle brought it to; a destroyed lifecycle
    // has already destroyed it through the observer.
    DisposableEffect(lifecycle) {
        // A lifecycle that is already past CREATED replays the missed events to a newly added
        // observer, so the MapView is still created, started and resumed in order.
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
            // Each teardown call is made only if the lifecycle reached the matching state, so a
            // MapView is never stopped without having been started.
            val state = lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) mapView.onPause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) mapView.onStop()
            if (state.isAtLeast(Lifecycle.State.CREATED)) mapView.onDestroy()
        }
    }

    return mapView
}

@Composable
fun rememberMapLifecycleObserver(mapView: MapView): LifecycleEventObserver =
    remember(mapView) {
        // Forwards each lifecycle event to the MapView method of the same name.
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // An empty Bundle is passed, so no saved map state is restored.
                    mapView.onCreate(Bundle())
                    // The safe call skips this step if no view carries that tag at this point.
                    mapView.findViewWithTag<ImageView?>("GoogleWatermark")?.visibility = View.INVISIBLE
                    mapView.getMapAsync {
                        mapView.visibility = View.VISIBLE
                    }
                }

                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                else -> throw IllegalStateException()
            }
        }
    }

/**
 * Builds the cluster item for one plan marker, placing it inside the given bounds. Fire stops get
 * an icon carrying their status and their number as a label, with no label when the number is
 * UNDEFINED. Every other type uses its plain icon.
 */
fun AreaPlanMarker.asClusterShowMarker(
    context: Context,
    bounds: LatLngBounds
) = when (this) {
    is AreaPlanMarker.Firestop -> ClusterMarker.Firestop(
        number,
        planLocation.asMapCoordinate(bounds),
        _title,
        _snippet,
        showIcon.asBitmapDescriptorWithStatus(
            context,
            if (number == PoiNumber.FireStop.UNDEFINED) null else number.value.toString(),
            status
        ),
    )

    is AreaPlanMarker.Sensor -> ClusterMarker.Sensor(
        number,
        planLocation.asMapCoordinate(bounds),
        _title,
        _snippet,
        showIcon.asBitmapDescriptor(context),
    )

    is AreaPlanMarker.Assembly -> ClusterMarker.Assembly(
        number,
        planLocation.asMapCoordinate(bounds),
        _title,
        _snippet,
        showIcon.asBitmapDescriptor(context),
    )


    is AreaPlanMarker.IdentifiedProduct -> ClusterMarker.IdentifiedProduct(
        number,
        planLocation.asMapCoordinate(bounds),
        _title,
        _snippet,
        showIcon.asBitmapDescriptor(context),
    )

    is AreaPlanMarker.Washer -> ClusterMarker.Washer(
        number,
        planLocation.asMapCoordinate(bounds),
        _title,
        _snippet,
        showIcon.asBitmapDescriptor(context),
    )
}

/**
 * All markers must be converted with the same bounds the overlay uses, or they will not sit on the
 * plan image.
 */
fun List<AreaPlanMarker>.asClusterMarkerList(
    context: Context,
    bounds: LatLngBounds
): List<ClusterMarker> =
    map { it.asClusterShowMarker(context, bounds) }

/**
 * Only a Show state is transformed. Any other state is returned unchanged.
 */
fun AreaMapState.ifShow(block: AreaMapState.Show.() -> AreaMapState.Show): AreaMapState =
    when (this) {
        is AreaMapState.Show -> block(this)
        else -> this
    }

/**
 * The markers lambda is invoked only when a plan exists. A null plan gives NoPlan.
 */
fun AreaPlan?.asShow(markers: () -> List<AreaPlanMarker> = { emptyList() }): AreaMapState =
    this?.let { AreaMapState.Show(this, markers()) } ?: AreaMapState.NoPlan

/**
 * Each asShow overload keeps the current plan, and the variants differ only in where the marker
 * list comes from.
 */
fun AreaMapState.asShow(): AreaMapState.Show = AreaMapState.Show(areaPlan, markers)

fun AreaMapState.asShow(
    markers: List<AreaPlanMarker>,
): AreaMapState.Show = AreaMapState.Show(areaPlan, markers)

fun AreaMapState.asShow(
    marker: AreaPlanMarker
): AreaMapState.Show = AreaMapState.Show(areaPlan, listOf(marker))

/**
 * A null marker gives an empty marker list rather than a list holding null.
 */
fun AreaMapState.asShow(
    areaPlan: AreaPlan?,
    marker: AreaPlanMarker?,
): AreaMapState.Show = AreaMapState.Show(areaPlan, listOfNotNull(marker))

/**
 * The existing markers are kept, and the given marker becomes the one the add icon stands for.
 */
fun AreaMapState.asSetMarker(
    areaPlanMarker: AreaPlanMarker,
): AreaMapState.SetMarker = AreaMapState.SetMarker(areaPlan, markers, areaPlanMarker)

/**
 * Uses the first marker's location and returns null when there are no markers.
 */
fun AreaMapState.toCmcdPlanLocation(): CmcdPlanLocation? = markers.firstOrNull()?.planLocation

/**
 * Matches within the clicked item's type: sensors by title, all other types by number. With
 * duplicates the first match wins, and no match gives null.
 */
fun AreaMapState.find(marker: ClusterMarker): AreaPlanMarker? =
    when (marker) {
        is ClusterMarker.Firestop -> markers.filterIsInstance<AreaPlanMarker.Firestop>()
            .firstOrNull { it.number == marker.number }

        is ClusterMarker.Sensor -> markers.filterIsInstance<AreaPlanMarker.Sensor>()
            .firstOrNull { it._title == marker._title }

        is ClusterMarker.IdentifiedProduct -> markers.filterIsInstance<AreaPlanMarker.IdentifiedProduct>()
            .firstOrNull { it.number == marker.number }

        is ClusterMarker.Washer -> markers.filterIsInstance<AreaPlanMarker.Washer>()
            .firstOrNull { it.number == marker.number }

        is ClusterMarker.Assembly -> markers.filterIsInstance<AreaPlanMarker.Assembly>()
            .firstOrNull { it.number == marker.number }

    }

/**
 * Plan y maps to latitude, so y = 0 lands on the south edge. Plan x maps to longitude.
 */
private fun CmcdPlanLocation.asMapCoordinate(
    bounds: LatLngBounds
) = LatLng(
    this.y.value.asMapCoordinate(bounds.southwest.latitude, bounds.northeast.latitude),
    this.x.value.asMapCoordinate(bounds.southwest.longitude, bounds.northeast.longitude)
)

// Narrows the bounds along one axis so that they match the bitmap's aspect ratio.
internal fun Bitmap.fit(bounds: LatLngBounds): LatLngBounds {
    // The ratio is height over width, so a value above 1 means the bitmap is taller than it is
    // wide.
    val verhaeltnis = this.height.toDouble() / this.width
    // A tall bitmap keeps the full latitude range and narrows longitude. For example, a bitmap 100
    // wide and 200 high gives a ratio of 2, and longitude 1.0..2.0 shrinks to half its length,
    // 1.25..1.75.
    return if (verhaeltnis > 1) {
        val neueWerte =
            bounds.southwest.longitude.centeredMinMaxValues(bounds.northeast.longitude, 1 / verhaeltnis)
        LatLngBounds(
            LatLng(bounds.southwest.latitude, neueWerte.first),
            LatLng(bounds.northeast.latitude, neueWerte.second)
        )
    } else if (verhaeltnis < 1) {
        // A wide bitmap keeps longitude and narrows latitude. For example, a bitmap 400 wide and
        // 100 high gives a ratio of 0.25, and latitude -0.5..0.5 becomes -0.125..0.125.
        val neueWerte = bounds.southwest.latitude.centeredMinMaxValues(
            bounds.northeast.latitude,
            verhaeltnis
        )
        LatLngBounds(
            LatLng(neueWerte.first, bounds.southwest.longitude),
            LatLng(neueWerte.second, bounds.northeast.longitude)
        )
    } else {
        bounds
    }
}

// Shrinks the range [this, max] around its center to the given ratio of its length.
private fun Double.centeredMinMaxValues(max: Double, ratio: Double): Pair<Double, Double> {
    // This value is the offset trimmed from each end. For example, with the range 1.0..2.0 and a
    // ratio of 0.5, it is 1.0 * 0.5 / 2 = 0.25.
    val center = (max - this) * (1 - ratio) / 2
    return this + center to max - center
}

/**
 * The inverse of the placement mapping: it gives each axis as the fraction of the bounds, for
 * example latitude 0 in -0.125..0.125 gives y = 0.5. Points outside the bounds give values below 0
 * or above 1.
 */
fun LatLng.asPoiCoordinate(bounds: LatLngBounds) = CmcdPlanLocation(
    X(longitude.convert(bounds.southwest.longitude, bounds.northeast.longitude)),
    Y(latitude.convert(bounds.southwest.latitude, bounds.northeast.latitude)),
    null,
)

/**
 * Bounds with zero span on an axis divide by zero here.
 */
private fun Double.convert(min: Double, max: Double): Double =
    (this - min) / (max - min)

/**
 * Linear interpolation, so 0 gives min, 1 gives max and 0.5 gives the midpoint.
 */
private fun Double.asMapCoordinate(min: Double, max: Double) = min + (max - min) * this
