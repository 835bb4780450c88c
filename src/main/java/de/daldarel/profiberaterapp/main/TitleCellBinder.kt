/*
 * Styles a row's title text view and registers TitleTextBinder, so the text follows whichever item
 * the cell is bound to.
 */
package de.daldarel.profiberaterapp.main

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.ListItem
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.pelnora.common.util.ReusableComponent
import org.jetbrains.anko.dip
import org.jetbrains.anko.topPadding

internal class TitleCellBinder(
    private val cell: ReusableComponent.ComponentContext<Context, ListItem>
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
            with(cell) { textView.onUpdate(TitleTextBinder(cell)) }
            textView.topPadding = textView.context.dip(3)
            // Turning off font padding removes the font's extra space above and below the text,
            // leaving the 3dp top padding as the set spacing.
            textView.includeFontPadding = false
            // The style is SubTitle1 with only its color swapped for the normal text color.
            textView.setStyle(FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal))
        }
}
