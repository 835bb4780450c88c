package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko._TableRow

/**
 * Visibility binder for the address table row of the [LocalRetailerFragment]; shown only for the selected retailer.
 */
object SelectedRowVisibility : (_TableRow, Retailer?) -> Unit {
    override fun invoke(row: _TableRow, retailer: Retailer?) {
        // Visibility is always assigned: a null retailer hides the row, and otherwise the
        // selection flag decides.
        row.visibility = retailer?.run {
            retailer.isSelected.toVisibility()
        } ?: View.GONE
    }
}
