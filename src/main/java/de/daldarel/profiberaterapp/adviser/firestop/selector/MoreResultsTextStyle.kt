/*
 * Styles the text view that offers more results. It sets the text, a 16sp size and a dark gray
 * color. It gives the view a border background whose stroke uses the same gray, adds vertical
 * padding and centers the text horizontally.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.graphics.drawable.GradientDrawable
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding

internal class MoreResultsTextStyle(private val createComponentContext: RenderContext<Unit, State, Action>)
  : (AppCompatTextView) -> Unit {

  override fun invoke(textView: AppCompatTextView) {
    textView.textResource = R.string.adviser_result_more
    textView.textSize = 16f
    textView.textColorResource = de.pelnora.common.R.color.colorDarkGray

    // R.drawable.border must load as a GradientDrawable, or the cast fails at runtime. Its stroke
    // is set to 2dp in dark gray before the drawable becomes the background.
    ContextCompat.getDrawable(createComponentContext.ctx, R.drawable.border).also {
      (it as GradientDrawable).setStroke(textView.context.dip(2),
        ContextCompat.getColor(createComponentContext.ctx, de.pelnora.common.R.color.colorDarkGray))
    }.also {
      textView.backgroundDrawable = it
    }

    // dip converts dp to pixels for the screen density, e.g. 8dp becomes 16px at density 2.
    textView.verticalPadding = textView.context.dip(8)
    textView.gravity = Gravity.CENTER_HORIZONTAL
  }
}
