/*
 * Sets the text view's text to the item's title, resolved with the cell's context. A null item
 * sets the text to null.
 */
package de.daldarel.profiberaterapp.main

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.util.ReusableComponent

internal class TitleTextBinder(
    private val cell: ReusableComponent.ComponentContext<Context, ListItem>
) : (AppCompatTextView, ListItem?) -> Unit {
    override fun invoke(textView: AppCompatTextView, item: ListItem?) {
        textView.text = item?.title(cell.ctx)
    }
}
