/*
 * Gateway creation event carrying each permission name mapped to whether it was granted.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

sealed interface NeedsPermissions : GatewayCreationProcessViewModel.Event {

    class PermissionsGranted(
        val permissions: Map<String, Boolean>
    ) : NeedsPermissions
}
