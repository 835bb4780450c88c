/*
 * Wraps a LocationCallback behind a WeakReference and forwards each location result to it while it
 * is still reachable, so registering the wrapper does not keep the wrapped callback alive. After
 * clear, all later results are dropped.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.lang.ref.WeakReference

class WeakLocationCallback(locationCallback: LocationCallback) : LocationCallback() {
  private val weakLocationCallback = WeakReference(locationCallback)

  override fun onLocationResult(locationResult: LocationResult) {
    super.onLocationResult(locationResult)
    // If the wrapped callback has been collected or cleared, get returns null and the result is
    // ignored.
    weakLocationCallback.get()?.onLocationResult(locationResult)
  }

  fun clear() {
    weakLocationCallback.clear()
  }
}
