/*
 * As soon as the user edits, clears any error shown on a TextInputLayout, then forwards the new
 * text to a callback.
 */
package de.daldarel.profiberaterapp.util

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

class TextInputChangeListener(
    private val layout: TextInputLayout,
    private val textChanged: (String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // The reset runs only when an error is set, and it runs before textChanged, so the
        // callback can set a new error that stays.
        if (layout.error != null) {
            layout.error = null
            layout.isErrorEnabled = false
        }
        textChanged(s.toString())
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
