package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko._TableRow

/**
 * Visibility binder for the phone table row of the [LocalRetailerFragment]; shown only for the selected retailer.
 */
object SelectedRowPhoneVisibility : (_TableRow, Retailer?) -> Unit {
    override fun invoke(row: _TableRow, retailer: Retailer?) {
        // A null retailer hides the row; otherwise the selection flag decides, so the visibility
        // is never left stale.
        row.visibility = retailer?.run {
            retailer.isSelected.toVisibility()
        } ?: View.GONE
    }
}
