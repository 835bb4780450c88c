/*
 * Models the app's Bluetooth-related runtime permissions as singleton objects that each wrap a
 * Permission, pairing a manifest name with a version code. The companion picks which of them to
 * request based on the running Android version.
 */
package de.daldarel.profiberaterapp.util

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission

sealed interface Permissions {
    val permission: Permission

    object AccessFineLocation : Permissions {
        override val permission: Permission =
            Permission(Manifest.permission.ACCESS_FINE_LOCATION, Build.VERSION_CODES.LOLLIPOP)
    }

    object BluetoothAdmin : Permissions {
        override val permission: Permission =
            Permission(Manifest.permission.BLUETOOTH_ADMIN, Build.VERSION_CODES.LOLLIPOP)
    }

    object BluetoothScan : Permissions {
        override val permission: Permission =
            Permission(Manifest.permission.BLUETOOTH_SCAN, Build.VERSION_CODES.S)
            /**
             * The getter is marked as needing API level S because BLUETOOTH_SCAN was added in that
             * release, so lint flags reads on code paths that can run on older devices.
             */
            @RequiresApi(Build.VERSION_CODES.S)
            get
    }

    object BluetoothConnect : Permissions {
        override val permission: Permission =
            Permission(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S)
            @RequiresApi(Build.VERSION_CODES.S)
            get
    }

    companion object {
        /**
         * Runtime permissions to request for Bluetooth use on the running Android version.
         */
        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        fun neededPermissions(): List<Permissions> {
            // When VersionUtil reports at least S, the split scan and connect permissions are
            // requested alongside fine location. Otherwise, fine location plus BLUETOOTH_ADMIN is
            // requested.
            return if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.S)) {
                listOf(
                    AccessFineLocation,
                    BluetoothScan,
                    BluetoothConnect
                )
            } else {
                listOf(
                    AccessFineLocation,
                    BluetoothAdmin
                )
            }
        }
    }
}
