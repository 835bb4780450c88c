/*
 * Sets the text and 16sp size of the register hint; it reads no state and attaches no listener.
 */
package de.daldarel.profiberaterapp.login

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.textResource

/** Style for the register hint text view. */
internal object RegisterHintStyle : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.textResource = R.string.login_register_hint
        view.textSize = 16f
    }
}
