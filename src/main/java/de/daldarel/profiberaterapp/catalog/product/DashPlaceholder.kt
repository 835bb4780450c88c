/*
 * Fills a text view with an en dash in the lighter text colour, used as the bullet in front of
 * each list row.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.R
import kotlin.Unit
import org.jetbrains.anko.setTextColorResource

object DashPlaceholder : (AppCompatTextView) -> Unit by { view ->
    view.text = "\u2013"
    view.setTextColorResource(R.color.colorTextLighter)
}
