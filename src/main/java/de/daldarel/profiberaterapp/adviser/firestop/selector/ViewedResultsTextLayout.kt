/*
 * Sets up the viewed-results text view once with 16sp text and an 8dp top padding. It then
 * registers ViewedResultsText with onStateChanged on the creation context, which writes the count
 * line.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.dip
import org.jetbrains.anko.topPadding

internal class ViewedResultsTextLayout(private val createComponentContext: RenderContext<Unit, State, Action>)
  : (AppCompatTextView) -> Unit {

  override fun invoke(textView: AppCompatTextView) {
    textView.textSize = 16f
    textView.topPadding = textView.context.dip(8)

    // Styling is applied once here, and only the text content is left to ViewedResultsText for
    // each state.
    createComponentContext.onStateChanged(textView, ViewedResultsText(createComponentContext))
  }

}
