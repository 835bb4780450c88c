/*
 * Styles the retailer name text view as large red text, then hands it to the cell's update hook
 * with RetailerNameBinder, which writes the formatted names.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.ReusableComponent
import org.jetbrains.anko.textColorResource

/**
 * Text style for the retailer name cell in the [LocalRetailerFragment].
 */
class RetailerNameStyle(
    private val cell: ReusableComponent.ComponentContext<Context, Retailer>
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView): Unit = textView.run {
        // The float setter counts in sp, so the size follows the user's font scale.
        textSize = 18f
        textColorResource = R.color.colorFischerRed

        cell.onUpdate(textView, RetailerNameBinder)
    }
}
