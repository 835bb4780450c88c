package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.content.Context
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.dip
import org.jetbrains.anko._FrameLayout

internal class EnumValueCellUpdate(
    private val cell: ReusableComponent.ComponentContext<Context, GroupOrStep.Step.Parameter.EnumValue>,
    private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>,
    private val step: GroupOrStep
) : (_FrameLayout, GroupOrStep.Step.Parameter.EnumValue?) -> Unit {

    override fun invoke(_frameLayout: _FrameLayout, value: GroupOrStep.Step.Parameter.EnumValue?) {
        // A new drawable is made on each update, so a reused frame never keeps the previous item's
        // stroke.
        val background = GradientDrawable()
        val thickness: Int
        // Selected values get a thicker red border, all others a thin gray one
        if (value?.isSelected == true) {
            thickness = 2
            background.setStroke(_frameLayout.context.dip(thickness), ContextCompat.getColor(cell.ctx, R.color.colorFischerRed))
        } else {
            thickness = 1
            background.setStroke(_frameLayout.context.dip(thickness), ContextCompat.getColor(cell.ctx, de.pelnora.common.R.color.colorMediumGray))
        }
        _frameLayout.background = background
        // With a null item the border is still drawn, but any earlier click listener is left in
        // place.
        if (value != null) {
            _frameLayout.setOnClickListener {
                // Negates isSelected of the item captured at update time; the cast throws if the
                // step is not a Parameter.
                renderContext.dispatch(CalculatorFragment.Action.ChangeBooleanParameterEnumValue(step as GroupOrStep.Step.Parameter, value, !value.isSelected))
                val activity = cell.ctx as? MainActivity
                activity?.currentFocus?.clearFocus()
            }
        }
    }
}
