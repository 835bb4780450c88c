/*
 * Shows the heading only when an operating principle exists and has at least one item; a null
 * value or an empty item list both set it to GONE.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.catalog.model.NamedLists

object OperatingPrincipleTitleVisibility : (AppCompatTextView, NamedLists.Content.OperatingPrinciple?) -> Unit by { view, operatingPrinciple ->
    view.visibility = if (operatingPrinciple?.value?.items?.any() == true) View.VISIBLE else View.GONE
}
