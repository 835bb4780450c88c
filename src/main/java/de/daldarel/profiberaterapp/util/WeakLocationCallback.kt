/*
 * Forwards location results to a callback that is held only weakly, so this registration does not
 * keep that callback reachable. Once the callback is collected or clear() is called, results are
 * dropped.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.lang.ref.WeakReference

internal class WeakLocationCallback(locationCallback: LocationCallback) : LocationCallback() {
    private val weakLocationCallback: WeakReference<LocationCallback> = WeakReference(locationCallback)

    override fun onLocationResult(result: LocationResult) {
        weakLocationCallback.get()?.onLocationResult(result)
    }

    fun clear() {
        weakLocationCallback.clear()
    }
}
