/*
 * Styles the label of an enum-value cell and registers EnumValueTextUpdate with the cell context,
 * so the label's text is set per item rather than here.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.content.Context
import android.os.Build
import android.text.Layout

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.VersionUtil
import de.pelnora.common.util.ReusableComponent

internal class EnumValueTextSetup(
    private val cell: ReusableComponent.ComponentContext<Context, GroupOrStep.Step.Parameter.EnumValue>
) : (AppCompatTextView) -> Unit {

    override fun invoke(_appCompatTextView: AppCompatTextView) {
        // The single-argument setTextSize takes scaled pixels.
        _appCompatTextView.setTextSize(16f)
        if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.M)) {
            // Break strategy exists from API 23 (M) on, so older devices keep the default line
            // breaking.
            _appCompatTextView.breakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY
        }
        cell.onUpdate(_appCompatTextView, EnumValueTextUpdate)
    }
}
