/*
 * Fills a result name text view with the result's name at 18 scaled pixels, colored with the app's
 * red color resource looked up by its resource id.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

import org.jetbrains.anko.textColorResource

internal class ResultNameTextSetup(
    private val result: GroupOrStep.Step.Result
) : (AppCompatTextView) -> Unit {

    override fun invoke(_appCompatTextView: AppCompatTextView) {
        _appCompatTextView.text = result.name
        _appCompatTextView.setTextSize(18f)
        _appCompatTextView.textColorResource = R.color.colorFischerRed
    }
}
