package de.daldarel.profiberaterapp

import android.location.Location
import com.google.android.gms.maps.MapView
import bolts.Task
import com.google.android.gms.vision.Detector
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionRequest
import de.daldarel.profiberaterapp.util.LocationUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-ins for devices that Robolectric lacks, shadows that robolectric.properties sets for every test (a test
 * class that names a shadow of a class outside Android's own packages runs in a Robolectric sandbox of its own).
 */
object TestDevices {
    /** The processor that the scanner gave its barcode detector last: the camera's detections would reach it. */
    var processor: Detector.Processor<*>? = null

    @Implements(Detector::class)
    class CameraDetector {
        @Implementation
        fun setProcessor(processor: Detector.Processor<*>) {
            TestDevices.processor = processor
        }
    }

    /** The device's position, which the app asks Play services' fused location provider for; unset, it asks them. */
    var location: Location? = null

    @Implements(LocationUtils::class)
    class DeviceLocation {
        @RealObject
        private lateinit var real: LocationUtils

        @Implementation
        fun locationTask(
            onPermissionRationaleShouldBeShown: ((PermissionRequest?, PermissionToken?) -> Unit)?,
            onPermissionDenied: ((PermissionDeniedResponse?) -> Unit)?,
        ): Task<Location> = location?.let { Task.forResult(it) } ?: Shadow.directlyOn(
            real, LocationUtils::class.java, "locationTask",
            ClassParameter.from(Function2::class.java, onPermissionRationaleShouldBeShown), ClassParameter.from(Function1::class.java, onPermissionDenied),
        )
    }

    /** A map view, which counts the onDestroy calls that it gets and passes them on. */
    @Implements(MapView::class)
    class MapViewDestroys : ShadowViewGroup() {
        @RealObject
        private lateinit var real: MapView

        var destroys = 0

        @Implementation
        fun onDestroy() {
            destroys++
            Shadow.directlyOn<Any, MapView>(real, MapView::class.java, "onDestroy")
        }
    }
}
