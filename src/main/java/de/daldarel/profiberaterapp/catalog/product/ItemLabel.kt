/*
 * Fills a text view with one fixed item string in the lighter text colour. Each instance is bound
 * to one item and builds one row's label.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.R
import kotlin.Unit
import org.jetbrains.anko.setTextColorResource

class ItemLabel(private val item: String) : (AppCompatTextView) -> Unit
{
    override fun invoke(view: AppCompatTextView)
    {
        view.text = item
        view.setTextColorResource(R.color.colorTextLighter)
    }
}
