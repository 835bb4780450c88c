/*
 * Describes a runtime permission by name, with a minimum platform version that defaults to
 * Lollipop. It maps that name to rationale and denial texts for Compose. Besides the manifest
 * permission names, the string LocationService is accepted for the location-service message. An
 * instance is written to a Parcel as the name followed by the version, and CREATOR reads the two
 * back in that order.
 */
package de.daldarel.profiberaterapp.util

import android.Manifest
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R

data class Permission(
    val name: String,
    val neededVersion: Int = Build.VERSION_CODES.LOLLIPOP
) : Parcelable {

    @Composable
    fun permissionRationaleMessage(): String {
        // This must be called inside a composition because stringResource is composable. Any name
        // not matched here throws an Error instead of returning a default text.
        return when (name) {
            Manifest.permission.ACCESS_FINE_LOCATION -> stringResource(R.string.app_fine_location_rationale)
            Manifest.permission.ACCESS_COARSE_LOCATION -> stringResource(R.string.app_coarse_location_rationale)
            Manifest.permission.CAMERA -> stringResource(R.string.app_camera_permission_rationale)
            "LocationService" -> stringResource(R.string.location_service_unavailable)
            else -> throw Error("No permission display name provided")
        }
    }

    @Composable
    fun permissionDeniedMessage(): String {
        return when (name) {
            // All three manifest permissions share the same mandatory-permission text; only
            // LocationService gets its own message.
            Manifest.permission.ACCESS_FINE_LOCATION -> stringResource(R.string.app_permission_mandatory)
            Manifest.permission.ACCESS_COARSE_LOCATION -> stringResource(R.string.app_permission_mandatory)
            Manifest.permission.CAMERA -> stringResource(R.string.app_permission_mandatory)
            "LocationService" -> stringResource(R.string.location_service_unavailable)
            else -> throw Error("No permission display name provided")
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here, name then version, must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(neededVersion)
    }

    companion object CREATOR : Parcelable.Creator<Permission> {
        /**
         * Reads the string first, then the int. Reordering either side would make the parcel be
         * read as the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel) = Permission(
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<Permission?> = arrayOfNulls(size)
    }

}
