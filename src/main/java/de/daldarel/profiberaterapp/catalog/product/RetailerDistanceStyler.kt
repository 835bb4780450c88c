/*
 * Returns an initializer for a retailer cell's distance text view that sets its text color from a
 * resource once, then registers RetailerDistanceBinder so each cell update rewrites the distance.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.ReusableComponent
import org.jetbrains.anko.textColorResource

@Suppress("FunctionName")
fun RetailerDistanceStyler(
    cell: ReusableComponent.ComponentContext<Context, Retailer>
): (AppCompatTextView) -> Unit = {
    it.textColorResource = R.color.colorFischerRed
    cell.onUpdate(it, RetailerDistanceBinder)
}
