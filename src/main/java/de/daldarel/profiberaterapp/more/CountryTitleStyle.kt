/*
 * Formats a text view as the country settings title: it sets the localized title text, applies the
 * H3 style in the primary color and adds 16 dp of bottom padding.
 */
package de.daldarel.profiberaterapp.more

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle

import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip

internal object CountryTitleStyle : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.text = view.context.getString(R.string.settings_country_title)
        // copy keeps every other H3 attribute and replaces only the color resource.
        view.setStyle(FischerTextStyle.H3().copy(color = R.color.colorPrimary))
        view.bottomPadding = view.dip(16)
    }

}
