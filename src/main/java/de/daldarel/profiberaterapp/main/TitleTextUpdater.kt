/*
 * Writes a title into a text view, skipping the assignment when the current text already equals
 * it.
 */
package de.daldarel.profiberaterapp.main

import androidx.appcompat.widget.AppCompatTextView

internal object TitleTextUpdater : (AppCompatTextView, String?) -> Unit {
    override fun invoke(textView: AppCompatTextView, title: String?) {
        if (textView.text != title) textView.text = title
    }
}
