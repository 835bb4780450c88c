package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a bitmap, scales it to the size of the original bitmap and
 * updates the ground overlay.
 *
 * The overlay update is done in main thread
 */
internal suspend fun updateAreaGroundOverlay(
    rememberedBitmap: MutableState<Bitmap?>,
    mapView: MapView, groundOverlay: Ref.ObjectRef<GroundOverlay?>,
) {
    // A null bitmap skips the update, so the existing overlay stays as it is.
    rememberedBitmap.value?.let { bitmap ->
        val descriptor = bitmap
            .let { Bitmap.createScaledBitmap(it, it.width, it.height, false) }
            .let { BitmapDescriptorFactory.fromBitmap(it) }
        val bounds = bitmap.let { it.fit(defaultBounds) }

        // Scaling and descriptor creation run on the caller's dispatcher; the overlay itself is
        // changed only on the main thread, as map objects require.
        withContext(Dispatchers.Main) {
            refreshGroundOverlay(mapView, groundOverlay, descriptor, bounds)
        }
    }
}
