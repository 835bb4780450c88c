/*
 * Sets a text view to the notification title string, styles it as H3 in the primary color and
 * gives it a bottom padding of 8 dp.
 */
package de.daldarel.profiberaterapp.more

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip

object TitleTextBinder : (AppCompatTextView) -> Unit {
    override fun invoke(v: AppCompatTextView) {
            v.text = v.context.getString(R.string.notification_title)

            // copy keeps the rest of the H3 style and replaces only its color with the
            // colorPrimary resource.
            v.setStyle(FischerTextStyle.H3().copy(color = R.color.colorPrimary))
            v.bottomPadding = v.context.dip(8)
    }
}
