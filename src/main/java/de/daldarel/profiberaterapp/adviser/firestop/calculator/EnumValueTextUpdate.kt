/*
 * Writes the enum value's name into the cell label; a null item sets the text to null, which
 * leaves the view blank.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

internal object EnumValueTextUpdate : (AppCompatTextView, GroupOrStep.Step.Parameter.EnumValue?) -> Unit {

    override fun invoke(_appCompatTextView: AppCompatTextView, value: GroupOrStep.Step.Parameter.EnumValue?) {
        _appCompatTextView.text = value?.name
    }
}
