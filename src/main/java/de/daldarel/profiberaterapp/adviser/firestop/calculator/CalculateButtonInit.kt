/*
 * Styles the calculate button as a centered red label with a dimmed background when disabled,
 * sends a StartCalculation action on click, and registers EnabledStateChanged so its enabled flag
 * follows the calculator state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.content.res.ColorStateList
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import arrow.core.constant

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.withAlpha

internal class CalculateButtonInit(
        private val createComponentContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(calculateButton: AppCompatTextView): Unit = with(calculateButton) {
        setText(R.string.firestop_calculate)
        textColorResource = R.color.white
        verticalPadding = dip(8)
        backgroundColorResource = R.color.colorFischerRed

        // Android uses the first state set that matches: the enabled entry comes first, and the
        // empty set matches every other state, which here means disabled.
        val colorStates = arrayOf(intArrayOf(constant<Int, Int>(android.R.attr.state_enabled)(0)), intArrayOf())

        // Both entries use the same red; the disabled entry has alpha 102 applied to it.
        val colorStatesList = intArrayOf(
                ContextCompat.getColor(createComponentContext.ctx, R.color.colorFischerRed),
                ContextCompat.getColor(createComponentContext.ctx, R.color.colorFischerRed).withAlpha(102)
        )

        backgroundTintList = ColorStateList(colorStates, colorStatesList)

        gravity = Gravity.CENTER

        toSelectableItem()
        with(createComponentContext) { setOnClickAction(CalculatorFragment.Action.StartCalculation) }

        // This is registered last, so each state update toggles isEnabled, and that picks one of
        // the tints above.
        createComponentContext.onStateChanged(this, EnabledStateChanged)
    }

}
