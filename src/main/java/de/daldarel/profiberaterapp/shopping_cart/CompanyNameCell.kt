/*
 * Styles the company-name view in the primary color at 17 sp. It then hands the view, with
 * CompanyNameBinder, to the cell's onUpdate so the text is set for each retailer.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent

import org.jetbrains.anko.textColorResource

class CompanyNameCell(private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>) :
    (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.textColorResource = R.color.colorPrimary
        textView.textSize = 17f
        cell.onUpdate(textView, CompanyNameBinder)
    }
}
