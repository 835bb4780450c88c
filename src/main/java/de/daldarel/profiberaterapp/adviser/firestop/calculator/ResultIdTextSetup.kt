/*
 * Prepares a result value text view: it tags the view with the result's id, starts it with a dash,
 * and aligns the text to the end with 8 dip of right padding converted for the display density.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

import org.jetbrains.anko.dip
import org.jetbrains.anko.rightPadding

internal class ResultIdTextSetup(
    private val result: GroupOrStep.Step.Result
) : (AppCompatTextView) -> Unit {

    override fun invoke(_appCompatTextView: AppCompatTextView) {
        _appCompatTextView.tag = result.id
        _appCompatTextView.text = "-"
        _appCompatTextView.rightPadding = _appCompatTextView.context.dip(8)
        _appCompatTextView.gravity = Gravity.END
    }
}
