/*
 * Styles a story card's title view once, giving it a white background, two hyphenated lines
 * ellipsized at the end and bold text at 24 sp. It then registers StoryTitleBinder so the text
 * follows each bound story.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.setPadding
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.applyHyphenation
import de.pelnora.common.util.extensions.getFontBold
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.lines
import org.jetbrains.anko.topPadding

internal class StoryTitleViewInit(
    private val cell: ReusableComponent.ComponentContext<Context, FischerStory>
) : (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        textView.run {
            backgroundColorResource = R.color.white

            topPadding = dip(4)
            setPadding(dip(10))

            // Removes only the bottom padding, leaving 10 dp on the other sides.
            bottomPadding = dip(0)

            lines = 2
            ellipsize = TextUtils.TruncateAt.END
            applyHyphenation(2)

            setStyle(FischerTextStyle.Caption())
            // Size and typeface are assigned after setStyle, so they win over any size or typeface
            // the style applies.
            textSize = 24f
            typeface = cell.ctx.getFontBold()
        }

        cell.onUpdate(textView, StoryTitleBinder)
    }
}
