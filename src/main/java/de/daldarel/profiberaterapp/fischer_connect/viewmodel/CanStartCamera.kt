/*
 * Single camera-start request that is an event of the gateway creation process.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

sealed interface CanStartCamera : GatewayCreationProcessViewModel.Event {
    object StartCamera : CanStartCamera
}
