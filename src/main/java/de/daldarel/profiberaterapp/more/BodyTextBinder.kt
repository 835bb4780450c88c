/*
 * Sets a text view to the notification body string, styles it as SubTitle1 and gives it a bottom
 * padding of 16 dp.
 */
package de.daldarel.profiberaterapp.more

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip

object BodyTextBinder : (AppCompatTextView) -> Unit {
    override fun invoke(v: AppCompatTextView) {
        v.text = v.context.getString(R.string.notification_text)

        v.setStyle(FischerTextStyle.SubTitle1())
        // dip turns 16 density-independent pixels into raw pixels for the current screen density.
        v.bottomPadding = v.context.dip(16)
    }
}
