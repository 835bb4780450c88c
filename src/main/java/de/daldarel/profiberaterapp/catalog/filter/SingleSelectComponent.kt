/*
 * Shows the single-select values of a facet filter as a vertical column of checkboxes and reports
 * the user's choice through listener. Each data update rebuilds the checkboxes from the filter and
 * checks the one whose value equals the filter's selected value. The data setter detaches listener
 * while new data is applied, so checkbox changes raised during that assignment do not reach it.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.view.Gravity
import android.view.View
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatCheckBox
import java.text.NumberFormat
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SingleSelectComponent<T> : ReusableComponent<T, FacetFilter>() {

    var listener: ((Facet.SingleSelect.Value?) -> Unit)? = null

    override var data: FacetFilter?
        get() = super.data
        set(value) {
            // The previous listener is restored after super.data is set; any callback fired in
            // between finds listener null and does nothing.
            val tempListener = listener
            listener = null
            super.data = value
            listener = tempListener
        }

    /**
     * Null data or a facet that is not single-select yields no values, so no checkboxes are drawn.
     */
    private fun values(data: FacetFilter?) = (data?.facet as? Facet.SingleSelect)?.values?.toList() ?: emptyList()

    private fun selectedValue(data: FacetFilter?) = data?.value as? Facet.SingleSelect.Value

    override fun ComponentContext<T, FacetFilter>.render(): View = verticalLayout {

        leftPadding = dip(45)
        rightPadding = dip(39)

        // All old checkboxes are removed first, so the checked state comes only from the new data,
        // never from earlier views.
        onUpdate(this) { data ->
            removeAllViews()

            values(data).forEach { value ->
                appCompatCheckBox(R.style.CommonTheme_RedDialog_CheckBox) {
                    text = name(value)
                    gravity = Gravity.TOP
                    topPadding = dip(0)
                    // Compares the inner value fields, so a selection matches even when it is a
                    // different object.
                    isChecked = value.value == selectedValue(data)?.value
                    // A value with zero records stays enabled only while it is the current
                    // selection, so it can still be unchecked.
                    isEnabled = isChecked || value.recordCount > 0
                    // Unchecking the selected value reports null, checking any value reports that
                    // value, and unchecking any other box reports nothing. Both checks use the
                    // data captured for this render.
                    setOnCheckedChangeListener { _, isChecked ->
                        if (!isChecked && selectedValue(data)?.value == value.value) {
                            listener?.invoke(null)
                        } else {
                            if (isChecked) {
                                listener?.invoke(value)
                            }
                        }
                    }
                }.lparams(width = matchParent, height = wrapContent)
            }
        }

        lparams(width = matchParent, height = wrapContent)
    }

    /**
     * With displayName "Red" and recordCount 1234 this gives "Red (1,234)" in an English locale; a
     * count of zero leaves out the suffix.
     */
    private fun name(filterValue: Facet.SingleSelect.Value) =
        filterValue.displayName + if (filterValue.recordCount > 0)
            " (${NumberFormat.getNumberInstance().format(filterValue.recordCount)})"
        else ""

}
