/*
 * Shows a subtitle in a text view and collapses the view when the subtitle is null or blank.
 */
package de.daldarel.profiberaterapp.main

import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal object SubTitleUpdater : (AppCompatTextView, String?) -> Unit {
    override fun invoke(textView: AppCompatTextView, subTitle: String?) {
        textView.visibility = if (subTitle.isNullOrBlank()) View.GONE else View.VISIBLE
        // Skips the assignment when the text is unchanged.
        if (textView.text != subTitle) textView.text = subTitle
    }
}
