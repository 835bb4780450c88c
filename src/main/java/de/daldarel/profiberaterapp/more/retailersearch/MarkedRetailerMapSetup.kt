/*
 * Centres the map on a marked retailer and, once the camera stops, hands the idle listener back to
 * the shared cluster manager so that the retailer's marker can be found and its info window
 * opened. The cluster manager sits in a Ref, so this callback reads whatever instance the Ref
 * holds when the camera goes idle, and that may be null.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import kotlin.jvm.internal.Ref

internal class MarkedRetailerMapSetup(private val markedRetailer: MatchingRetailer,
                             private val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>>) : (GoogleMap) -> Unit {
	override fun invoke(googleMap: GoogleMap) {
		// Zoom 16 frames the retailer's location closely, and the end of this animation fires the
		// idle listener set below.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markedRetailer.retailer.address.location().toLatLng(), 16.0f))
		val clusterManager = clusterManager
		val markedRetailer = markedRetailer
		// After the camera settles, give the idle listener back to the cluster manager,
		// re-cluster and open the marked retailer's info window shortly afterwards.
		googleMap.setOnCameraIdleListener {
			// Replacing the listener makes the block run once; through the nullable cast, a null
			// manager leaves no idle listener at all.
			googleMap.setOnCameraIdleListener(clusterManager.element as GoogleMap.OnCameraIdleListener?)
			clusterManager.element?.cluster()
			// The 300 ms delay gives re-clustering time before the marker is looked up; if
			// findRetailer yields null, no window opens.
			Handler(Looper.getMainLooper()).postDelayed({
				clusterManager.element?.findRetailer(markedRetailer)?.showInfoWindow()
			}, 300)
		}
	}
}
