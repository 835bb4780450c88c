/*
 * Wraps one scanned Barcode as an event of the gateway creation view model.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.util.Barcode

sealed interface HasBarcode : GatewayCreationProcessViewModel.Event {
    data class OnBarcode(
        val barcode: Barcode
    ) : HasBarcode
}
