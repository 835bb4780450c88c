/*
 * Obtains the device location for a MainActivity and for plain Context callers. LocationUtils
 * chains three asynchronous steps: a Dexter runtime check for ACCESS_FINE_LOCATION, a location
 * settings check that may open the system resolution dialog and wait for the activity result, and
 * a fused-provider read that uses the cached location or else requests updates through one shared
 * callback. The activity is held weakly, and lifecycle hooks stop updates in onStop and drop the
 * provider, callback and reference in onDestroy. Top-level suspend functions wrap the fused
 * provider's callbacks in coroutines, and SharedPreferences helpers remember a denied permission
 * so later rationale prompts are cancelled.
 */
package de.daldarel.profiberaterapp.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import bolts.Task
import bolts.TaskCompletionSource
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.main.ActivityResultListener
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.showDialog
import java.lang.ref.WeakReference
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.edit
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * One instance serves one activity. Every request path reads the same provider, callback and
 * listener fields, so concurrent requests on the same instance share them.
 */
class LocationUtils(mainActivity: MainActivity) {
    /**
     * Every use goes through get() and skips its work when the activity is gone, so this helper
     * never keeps the activity alive on its own.
     */
    private val weakActivityReference: WeakReference<MainActivity> = WeakReference(mainActivity)
    /**
     * Registered on the activity lifecycle in init, so the private onStop and onDestroy below run
     * with the activity's own callbacks.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            this@LocationUtils.onStop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            this@LocationUtils.onDestroy()
        }
    }
    /**
     * Null when the activity was already gone at construction, and again after onDestroy. All
     * calls use ?. and become no-ops then.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Listener slots shared by location() and checkPermissionTask. Each new request overwrites
     * them, so only the most recent caller receives later updates.
     */
    private var locationListener: ((location: Location) -> Unit)? = null
    private var locationErrorListener: ((error: Exception) -> Unit)? = null
    /**
     * Assigned once in init and passed to both requestLocationUpdates and removeLocationUpdates,
     * so a removal always matches the registered callback.
     */
    private var locationCallback: WeakLocationCallback

    /**
     * The provider is created before the observer is registered. Both steps depend on the weak
     * reference still holding the activity.
     */
    init {
        onCreate()
        weakActivityReference.get()?.lifecycle?.addObserver(lifecycleObserver)
        locationCallback = WeakLocationCallback(object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Every update is forwarded to whichever listener is set at that moment. Updates
                // keep arriving until removeLocationUpdates runs, either when a cached fix is
                // found or in onStop.
                locationListener?.invoke(locationResult.lastLocation!!)
            }
        })
    }

    /**
     * The task is completed only through the two listeners that checkPermission triggers. Repeated
     * updates call trySetResult again, so results after the first one are ignored, not rejected.
     */
    fun location(): Task<Location> {
        return TaskExtensions.newTask {
            locationListener = {
                trySetResult(it)
            }
            locationErrorListener = {
                trySetError(it)
            }
            checkPermission()
        }
    }

    /**
     * Unlike location(), this path records a denial in preferences and lets the caller replace the
     * rationale and denial handling.
     */
    fun locationTask(
        onPermissionRationaleShouldBeShown: ((PermissionRequest?, PermissionToken?) -> Unit)? = null,
        onPermissionDenied: ((PermissionDeniedResponse?) -> Unit)? = null
    ): Task<Location> {
        return checkPermissionTask(
            onPermissionRationaleShouldBeShown,
            onPermissionDenied
        )
    }

    /**
     * Only reports the permission outcome; no location is read. With no rationale callback it
     * falls back to the built-in dialog. With no denial callback a denial is silent, and nothing
     * happens at all if the activity is gone.
     */
    fun checkLocationPermission(
        onPermissionGranted: ((response: PermissionGrantedResponse?) -> Unit)? = null,
        onPermissionRationaleShouldBeShown: ((PermissionRequest?, PermissionToken?) -> Unit)? = null,
        onPermissionDenied: ((PermissionDeniedResponse?) -> Unit)? = null
    ) {
        weakActivityReference.get()?.let { activity ->
            Dexter.withContext(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        onPermissionGranted?.invoke(response)
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest?,
                        token: PermissionToken?
                    ) {
                        if (onPermissionRationaleShouldBeShown != null) {
                            onPermissionRationaleShouldBeShown(permission, token)
                        } else this@LocationUtils.onPermissionRationaleShouldBeShown(
                            activity,
                            permission,
                            token
                        )
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        onPermissionDenied?.invoke(response)
                    }
                })
                .check()
        }
    }

    /**
     * Drives location(): permission, then settings, then a location, with each outcome reported
     * through locationListener or locationErrorListener.
     */
    private fun checkPermission() {
        weakActivityReference.get()?.let { activity ->
            Dexter.withContext(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        checkLocationSettingsShowResolutionDialog().onSuccessResult {
                            if (it) {
                                // The listener is attached before requestLocationUpdates below
                                // runs. When a cached fix arrives it removes those updates again
                                // and delivers the fix; when there is none, the updates keep
                                // feeding locationListener.
                                fusedLocationProviderClient?.lastLocation?.addOnSuccessListener { location ->
                                    if (location != null) {
                                        fusedLocationProviderClient?.removeLocationUpdates(
                                            locationCallback
                                        )
                                        locationListener?.invoke(location)
                                    }
                                }
                                // Requested with default LocationRequest settings and delivered on
                                // the main looper, so listeners run on the UI thread.
                                fusedLocationProviderClient?.requestLocationUpdates(
                                    LocationRequest.create(),
                                    locationCallback,
                                    Looper.getMainLooper()
                                )
                            } else {
                                // Settings report location as not usable (false), so the request
                                // fails without reading the provider.
                                locationErrorListener?.invoke(NoLocationException())
                            }
                        }.continueWith {
                            // Surfaces failures from the settings task chain, such as a declined
                            // resolution dialog, which the success handler never sees.
                            if (it.isFaulted) {
                                locationErrorListener?.invoke(it.error)
                            }
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest?,
                        token: PermissionToken?
                    ) {
                        this@LocationUtils.onPermissionRationaleShouldBeShown(activity, permission, token)
                    }

                    // Shows a fixed message and then fails the request. Both happen on every
                    // denial, with no way for the caller to suppress the dialog.
                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        activity.showDialog(
                            AlertDialogBuilder(
                                message = "No Permission",
                                onPositiveButton = {}
                            )
                        )
                        locationErrorListener?.invoke(PermissionDeniedException(response))
                    }
                })
                .check()
        }
    }

    /**
     * Differs from checkPermission: updates are requested at high accuracy only when no cached fix
     * exists, and a denial is stored in preferences. If onPermissionDenied is supplied, this code
     * never fails the task on denial.
     */
    private fun checkPermissionTask(
        onPermissionRationaleShouldBeShown: ((PermissionRequest?, PermissionToken?) -> Unit)? = null,
        onPermissionDenied: ((PermissionDeniedResponse?) -> Unit)? = null
    ): Task<Location> {
        return TaskExtensions.newTask<Location> {
            weakActivityReference.get()?.let { activity ->
                Dexter.withContext(activity)
                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                            checkLocationSettingsShowResolutionDialog().onSuccessResult {
                                if (it) {
                                    fusedLocationProviderClient?.lastLocation?.addOnSuccessListener { location: Location? ->
                                        if (location != null) {
                                            fusedLocationProviderClient?.removeLocationUpdates(
                                                locationCallback
                                            )
                                            trySetResult(location)
                                        } else {
                                            // No cached location yet, wait for a fresh update
                                            locationListener = {
                                                trySetResult(it)
                                            }
                                            fusedLocationProviderClient?.let {
                                                it.requestLocationUpdates(
                                                    LocationRequest.create()
                                                        .apply { priority = LocationRequest.PRIORITY_HIGH_ACCURACY },
                                                    locationCallback,
                                                    Looper.getMainLooper()
                                                )
                                            }
                                        }
                                    }?.addOnFailureListener {
                                        // A failed cached-location read becomes
                                        // NoLocationException; the provider's own error is
                                        // dropped.
                                        trySetError(NoLocationException())
                                    }
                                } else {
                                    // Settings returned false, meaning location is not usable.
                                    trySetError(NoLocationException())
                                }
                            }.continueWith {
                                if (it.isFaulted) {
                                    trySetError(it.error)
                                }
                            }
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest?,
                            token: PermissionToken?
                        ) {

                            val pref =
                                PreferenceManager.getDefaultSharedPreferences(activity)
                            // Once a denial has been stored, the rationale is skipped and the
                            // request is cancelled instead.
                            if (!pref.getPreviouslyDeniedLocationPermission()) {
                                onPermissionRationaleShouldBeShown?.invoke(permission, token) ?: run {
                                    this@LocationUtils.onPermissionRationaleShouldBeShown(
                                        activity,
                                        permission,
                                        token
                                    )
                                }
                            } else {
                                token?.cancelPermissionRequest()
                            }
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                            val pref =
                                PreferenceManager.getDefaultSharedPreferences(activity)
                            // Set on every denial. Nothing shown here resets it to false, so later
                            // rationale prompts on this path stay cancelled.
                            pref.putPreviouslyDeniedLocationPermission(true)

                            // The caller's handler takes over completely; the task is failed only
                            // when no handler is given.
                            onPermissionDenied?.invoke(response) ?: run {
                                trySetError(PermissionDeniedException(response))
                            }

                        }
                    })
                    .check()
            }
        }
    }

    /**
     * Default rationale dialog. The positive, negative and cancel paths each continue or cancel
     * the Dexter token, so every way of closing the dialog gives Dexter an answer.
     */
    private fun onPermissionRationaleShouldBeShown(
        activity: Activity,
        permission: PermissionRequest?,
        token: PermissionToken?
    ) {
        activity.showDialog(
            AlertDialogBuilder<Unit>(
                messageId = R.string.retailer_location_rationale,
                positiveLabelId = R.string.more_retailer_search,
                onPositiveButton = {
                    token?.continuePermissionRequest()
                },
                onNegativeButton = {
                    token?.cancelPermissionRequest()
                },
                onCancel = {
                    token?.cancelPermissionRequest()
                }

            )
        )
    }

    /**
     * Resolves true or false on a plain settings check. When the settings can be fixed, it opens
     * the system resolution dialog and resolves from the activity result: RESULT_OK gives true,
     * any other result code gives LocationSettingsDeniedException. Other failures fail the task.
     * The request built here only describes the needs to the settings client: high accuracy, 10000
     * ms interval and 5000 ms fastest interval.
     */
    fun checkLocationSettingsShowResolutionDialog(): Task<Boolean> {
        return TaskExtensions.newTask {
            val locationRequest = LocationRequest.create().apply {
                interval = 10000L
                fastestInterval = 5000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            weakActivityReference.get()?.let { activity ->
                val client: SettingsClient = LocationServices.getSettingsClient(activity)
                val task = client.checkLocationSettings(builder.build())
                task.addOnSuccessListener {
                    // A null settings state counts as not usable (false).
                    setResult(it.locationSettingsStates?.isLocationUsable ?: false)
                }

                // Only ResolvableApiException can open a dialog; every other failure goes straight
                // to the task's error.
                task.addOnFailureListener { exception ->
                    if (exception is ResolvableApiException) {
                        // Location settings are not satisfied, but this can be fixed
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            activity.resolvableApiExceptionResultListener = (object :
                                ActivityResultListener {
                                // The activity forwards results to this listener. Returning true
                                // marks the result as handled here.
                                override fun onActivityResult(
                                    requestCode: Int,
                                    resultCode: Int,
                                    data: Intent?
                                ): Boolean {
                                    // Only REQUEST_CHECK_SETTINGS (1234) belongs to this dialog.
                                    // Other codes return false and are left for other handlers.
                                    return if (requestCode == REQUEST_CHECK_SETTINGS) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            setResult(true)
                                        } else {
                                            // Any non-OK result, including the user cancelling,
                                            // fails the task with this exception.
                                            setError(LocationSettingsDeniedException())
                                        }
                                        true
                                    } else {
                                        false
                                    }
                                }

                            })
                            // The listener is set on the activity first, so the result of this
                            // dialog finds it. A later resolution replaces the listener of an
                            // earlier one.
                            exception.startResolutionForResult(
                                activity,
                                REQUEST_CHECK_SETTINGS
                            )
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // The dialog could not be shown, so the task fails.
                            trySetError(sendEx)
                        }
                    } else {
                        // Not resolvable, so no dialog is possible and the original exception
                        // fails the task.
                        trySetError(exception)
                    }
                }
            }
        }

    }


    /**
     * Called from init; the fused client is created only while the activity is still referenced.
     */
    private fun onCreate() {
        weakActivityReference.get()?.let { activity ->
            fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(activity)
        }
    }


    /**
     * Stops all updates whenever the activity stops, so a request still waiting for a fix gets
     * nothing further from these updates.
     */
    private fun onStop() {
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
    }

    /**
     * After this the client is null and the weak reference is empty, so every later entry point
     * skips its work.
     */
    private fun onDestroy() {
        fusedLocationProviderClient = null
        locationCallback.clear()
        weakActivityReference.clear()
    }

    /**
     * Carries Dexter's denial response, which may be null.
     */
    class PermissionDeniedException(val response: PermissionDeniedResponse?) : Exception()


    private companion object {
        /**
         * Matched in the onActivityResult listener to recognise the settings resolution result.
         */
        const val REQUEST_CHECK_SETTINGS = 1234
    }

}

/**
 * Preference key for the stored denial flag read and written by the extensions below.
 */
private const val PREVIOS_ASKED_LOCATION_PERMISSION = "PreviouslyAskedLocationPermission"

/**
 * Reports whether system location is switched on; permission is not checked here.
 */
fun isLocationEnabled(context: Context): Boolean {
    return LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}

// Prefers the current location, falls back to the last known one and finally to defaultLatLng.
suspend fun currentOrLastLocation(context: Context, defaultLatLng: LatLng?): LatLng? {
    // Without fine-location permission the provider is never touched and defaultLatLng is returned
    // directly.
    if (ActivityCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PERMISSION_GRANTED
    ) {
        return defaultLatLng
    }

    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    // Both reads run one after the other, so the cached location is also awaited when a current
    // fix was already found.
    val currentLocation = currentLocation(context, fusedLocationProviderClient)
    val lastLocation = lastLocation(context, fusedLocationProviderClient)

    // Example: current null and last at (52.5, 13.4) gives LatLng(52.5, 13.4); if both are null,
    // the result is defaultLatLng, which may itself be null.
    return (currentLocation ?: lastLocation)?.toLatLng() ?: defaultLatLng
}

/**
 * Uses the passed client, or creates one when none is given. A failed request resumes with null,
 * and a successful one can also yield null when no fix is available.
 */
suspend fun currentLocation(context: Context, fusedLocationProviderClient: FusedLocationProviderClient? = null): Location? {
    return suspendCoroutine { continuation ->
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PERMISSION_GRANTED
        ) {
            (fusedLocationProviderClient ?: LocationServices.getFusedLocationProviderClient(context))
                .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token)
                .addOnCompleteListener {
                    // Resumes exactly once, from the complete listener, with either the result or
                    // null.
                    continuation.resume(if (it.isSuccessful) it.result else null)
                }
        }
    }
}

/**
 * Reads the provider's cached location without checking permission first. Any failure resumes with
 * null instead of throwing.
 */
suspend fun lastLocation(context: Context, fusedLocationProviderClient: FusedLocationProviderClient? = null): Location? {
    return suspendCoroutine { continuation ->
        (fusedLocationProviderClient ?: LocationServices.getFusedLocationProviderClient(context))
            .lastLocation
            .addOnCompleteListener {
                continuation.resume(if (it.isSuccessful) it.result else null)
            }
    }
}

/**
 * Keeps only latitude and longitude; accuracy, altitude and time are dropped.
 */
fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * Returns false when the flag has never been stored.
 */
internal fun SharedPreferences.getPreviouslyDeniedLocationPermission(): Boolean {
    return getBoolean(PREVIOS_ASKED_LOCATION_PERMISSION, false)
}

/**
 * The core-ktx edit block applies the change asynchronously by default, so the flag may reach
 * storage after this returns.
 */
fun SharedPreferences.putPreviouslyDeniedLocationPermission(denied: Boolean) = edit {
        putBoolean(PREVIOS_ASKED_LOCATION_PERMISSION, denied)
    }
