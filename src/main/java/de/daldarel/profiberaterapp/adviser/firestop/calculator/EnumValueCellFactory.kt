/*
 * Builds the view for one enum-value cell: a padded frame with a centered text view, sized to full
 * width and content height. The frame and the text view each register a per-item update callback
 * on the cell context. The border and click handling come from EnumValueCellUpdate, and the label
 * comes from EnumValueTextSetup and EnumValueTextUpdate.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.flux.RenderContext

import kotlin.math.roundToInt

import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

internal class EnumValueCellFactory(
    private val verticalLayout: _LinearLayout,
    private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>,
    private val step: GroupOrStep
) : (ReusableComponent.ComponentContext<Context, GroupOrStep.Step.Parameter.EnumValue>) -> View {

    override fun invoke(cell: ReusableComponent.ComponentContext<Context, GroupOrStep.Step.Parameter.EnumValue>): View {
        return with(cell) {
            frameLayout {
                // Eight dip on every side, converted to pixels for the display density.
                val padding = dip(8)
                setPadding(padding, padding, padding, padding)
                // Minimum height is the theme's small list item height attribute, rounded to whole
                // pixels.
                minimumHeight = context.dimensionValue(android.R.attr.listPreferredItemHeightSmall).roundToInt()
                onUpdate(this, EnumValueCellUpdate(cell, renderContext, step))
                appCompatTextView {
                    EnumValueTextSetup(cell).invoke(this)
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                }
            }
        }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent) }
    }
}
