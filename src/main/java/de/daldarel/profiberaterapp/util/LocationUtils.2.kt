package de.daldarel.profiberaterapp.util

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.edit
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Values saved earlier are found only under this exact key string, so the string must stay
 * unchanged.
 */
private const val PREVIOS_ASKED_LOCATION_PERMISSION = "PreviouslyAskedLocationPermission"

fun isLocationEnabled(context: Context): Boolean {
    return LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}

// Prefers the current location, falls back to the last known one and finally to defaultLatLng.
suspend fun currentOrLastLocation(context: Context, defaultLatLng: LatLng?): LatLng? {
    // Without fine location permission no provider is queried, and the default is returned as is,
    // even when it is null.
    if (ActivityCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PERMISSION_GRANTED
    ) {
        return defaultLatLng
    }

    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    // The two lookups run one after the other, so the last known location is fetched even when a
    // current fix exists.
    val currentLocation = currentLocation(context, fusedLocationProviderClient)
    val lastLocation = lastLocation(context, fusedLocationProviderClient)

    // A current fix wins over the last known one. Only when both are null is defaultLatLng
    // returned.
    return (currentLocation ?: lastLocation)?.toLatLng() ?: defaultLatLng
}

/**
 * The cancellation token source is not kept, so nothing can cancel this request. The result may be
 * null when no fix is available.
 */
suspend fun currentLocation(context: Context, fusedLocationProviderClient: FusedLocationProviderClient? = null): Location? {
    return suspendCoroutine { continuation ->
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PERMISSION_GRANTED
        ) {
            (fusedLocationProviderClient ?: LocationServices.getFusedLocationProviderClient(context))
                .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token)
                .addOnCompleteListener {
                    continuation.resume(it.result)
                }
        }
    }
}

suspend fun lastLocation(context: Context, fusedLocationProviderClient: FusedLocationProviderClient? = null): Location? {
    return suspendCoroutine { continuation ->
        (fusedLocationProviderClient ?: LocationServices.getFusedLocationProviderClient(context))
            .lastLocation
            .addOnCompleteListener {
                // Resumes with null when the provider has no cached location.
                continuation.resume(it.result)
            }
    }
}

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

internal fun SharedPreferences.getPreviouslyDeniedLocationPermission(): Boolean {
    // Returns false when nothing has been stored under the key yet.
    return getBoolean(PREVIOS_ASKED_LOCATION_PERMISSION, false)
}

/**
 * androidx edit applies the change asynchronously by default instead of committing it.
 */
fun SharedPreferences.putPreviouslyDeniedLocationPermission(denied: Boolean) = edit {
        putBoolean(PREVIOS_ASKED_LOCATION_PERMISSION, denied)
    }
