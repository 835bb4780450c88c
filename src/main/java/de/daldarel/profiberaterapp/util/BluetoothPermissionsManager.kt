/*
 * Exposes the permissions from Permissions.neededPermissions() both as Permission objects and as
 * an array of their names.
 */
package de.daldarel.profiberaterapp.util

object BluetoothPermissionsManager {
    fun bluetoothPermissionNames(): Array<String> {
        return bluetoothPermissions().map { it.name }.toTypedArray()
    }

    fun bluetoothPermissions(): List<Permission> {
        return Permissions.neededPermissions().map { it.permission }
    }
}
