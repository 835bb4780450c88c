/*
 * A callback that writes one fixed string into the given AppCompatTextView each time it runs.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.appcompat.widget.AppCompatTextView

internal class CdFirestopTextSetter(
    private val text: String
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.text = text
    }
}
