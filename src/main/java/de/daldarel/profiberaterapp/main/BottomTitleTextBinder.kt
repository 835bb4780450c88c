/*
 * Sets the text view to the list item's title, resolved through the view's own context, and
 * applies the body text style.
 */
package de.daldarel.profiberaterapp.main

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.ListItem
import de.daldarel.profiberaterapp.util.compose.setStyle

private class BottomTitleTextBinder(private val listItem: ListItem) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        view.text = listItem.title(view.context)
        // copy keeps every other BodyText1 setting and replaces only the color with the normal
        // text color resource.
        view.setStyle(
            FischerTextStyle.BodyText1().copy(
                color = R.color.colorTextNormal
            )
        )
    }
}
