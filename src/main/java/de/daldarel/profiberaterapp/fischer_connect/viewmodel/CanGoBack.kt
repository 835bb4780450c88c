/*
 * Lets one back-press event serve the event hierarchies of four view models.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal sealed interface CanGoBack : GatewayCreationProcessViewModel.Event,
    NfcToolViewModel.Event,
    ShoppingCartViewModel.Event,
    MortarFixViewModel.Event {
    data object OnBackPressed : CanGoBack
}
