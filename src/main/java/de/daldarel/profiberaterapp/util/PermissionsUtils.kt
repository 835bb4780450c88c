package de.daldarel.profiberaterapp.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/**
 * Checks if a single [permission] was granted by the user. False is returned if the device runs
 * below the version needed by this permission.
 *
 * @param context context to use for checking the permission
 */
fun Permission.permissionGranted(context: Context): Boolean =
  VersionUtil.isAtLeastVersion(neededVersion) && ContextCompat.checkSelfPermission(
    context,
    name,
  ) == PackageManager.PERMISSION_GRANTED

/**
 * Checks if a multiple [permissions] were granted by the user.
 *
 * @param context context to use for checking the permissions
 */
fun Collection<Permission>.permissionsGranted(context: Context): Boolean =
  all { it.permissionGranted(context) }

/**
 * Helper method to declare multiple [Permission]'s.
 */
fun permissionsOf(vararg permission: Permission): List<Permission> = permission.toList()

/**
 * Request the permissions specified with [permissions]. The [onPermissionRationaleShouldBeShown]
 * lambda will be called if the user has denied the permission earlier but didn't check the "Never
 * ask again" check box.
 *
 * The [onDenied] lambda will be called when the [permissions] were denied and "Never ask again" was
 * checked.
 *
 * The [onGranted] lambda will be called when the user granted the [permissions].
 *
 * @param forceRecomposition just another flag to change to force recomposition of the content
 * @param permissions list of permissions to request
 * @param onPermissionRationaleShouldBeShown lambda which is called when the user denied this the first time
 * @param onDenied lambda which is called when the user denied the permission
 * @param onGranted lambda which is called when the user granted the permission
 */
@ExperimentalPermissionsApi
@Composable
fun RequestPermissions(
  forceRecomposition: Boolean,
  permissions: Array<Permission>,
  onPermissionRationaleShouldBeShown: (@Composable (List<PermissionResult>) -> Unit)? = null,
  onDenied: (@Composable (List<PermissionResult>) -> Unit)? = null,
  onGranted: () -> Unit,
) {
  var launched = false
  val recompose = remember(forceRecomposition, launched) {
    mutableStateOf(false)
  }
  // The callback fires once the system dialog returns. It sets recompose so the next composition
  // skips the request branch and shows the rationale or denied content instead.
  val permissionState = rememberMultiplePermissionsState(permissions.map { it.name }) {
    recompose.value = true
  }
  // Checked first, so onGranted runs again on every composition while all permissions stay
  // granted.
  if (permissionState.allPermissionsGranted) {
    onGranted()
  } else if (!launched && !recompose.value) {
    // Keyed on Unit, so the request launches once each time this effect enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
      permissionState.launchMultiplePermissionRequest()
      launched = true
    }
  } else when {
    // True after an earlier denial without "Never ask again"; otherwise the denial counts as
    // permanent and onDenied is used.
    permissionState.shouldShowRationale -> {
      onPermissionRationaleShouldBeShown?.invoke(
        permissionState.revokedPermissions.toPermissionsResult(*permissions)
      )
    }
    else -> onDenied?.invoke(permissionState.revokedPermissions.toPermissionsResult(*permissions))
  }
}

/**
 * Helper method to map the given permissions [permissions] to the given [List] of
 * [PermissionState]'s.
 */
@ExperimentalPermissionsApi
private fun List<PermissionState>.toPermissionsResult(vararg permissions: Permission) = map {
  // first throws if a revoked name has no match, but the state list is built from these same
  // names.
  PermissionResult(permissions.first { permission -> permission.name == it.permission }, it.status.isGranted)
}

/**
 * Requests the permission to get access to the locations using the location services.
 * This function encapsulates the whole logic for requesting this permission
 * and only means that the [onGranted] lambda is called when the permission was finally granted by
 * the user. If not, the [onDenied] callback is called.
 *
 * @param locationRequest location request to use
 * @param activity activity to use for requesting the permission
 * @param onDenied lambda which is called when the user denied the permission
 * @param onGranted lambda which is called when locations can be accessed
 */
@Composable
fun RequestLocationPermission(
  locationRequest: LocationRequest? = null,
  activity: FragmentActivity,
  onDenied: (() -> Unit)? = null,
  onGranted: () -> Unit,
) {
  // Default of a 10 s interval, 5 s fastest interval and high accuracy, used only to check the
  // device location settings.
  val request =
    locationRequest ?: LocationRequest.create().apply {
      interval = 10000
      fastestInterval = 5000
      priority = Priority.PRIORITY_HIGH_ACCURACY
    }
  // Receives the result of the settings resolution dialog; only RESULT_OK counts as granted.
  val activityLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { activityResult ->
    when (activityResult.resultCode) {
      Activity.RESULT_OK -> {
        onGranted()
      }
      else -> onDenied?.invoke()
    }
  }

  LaunchedEffect(key1 = Unit) {
    val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
    // This check runs once each time this function enters composition.
    val task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
    task.addOnSuccessListener {
      // The check can succeed while location is still unusable; missing states count as denied.
      if (it.locationSettingsStates?.isLocationUsable == true) {
        onGranted()
      } else onDenied?.invoke()
    }
    task.addOnFailureListener {
      // Only resolvable failures open the settings dialog; any other failure counts as denied.
      if (it is ResolvableApiException) {
        val intentSenderRequest = IntentSenderRequest.Builder(it.resolution).build()
        activityLauncher.launch(intentSenderRequest)
      } else onDenied?.invoke()
    }
  }
}
