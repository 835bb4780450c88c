/*
 * Binds a MapView to a lifecycle by forwarding each lifecycle event to the matching MapView
 * callback. On creation it also hides the view tagged "GoogleWatermark" when one is found, then
 * requests the map and hands setup to MapReadyCallback, so map configuration starts only after
 * ON_CREATE arrives.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.MapView

private class MapLifecycleObserver(private val mapView: MapView) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // A fresh empty Bundle is passed, so no saved map state is restored here.
                mapView.onCreate(Bundle())
                mapView
                    .findViewWithTag<ImageView>("GoogleWatermark")?.visibility =
                    View.INVISIBLE // hide google watermark icon
                mapView.getMapAsync(MapReadyCallback(mapView))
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
