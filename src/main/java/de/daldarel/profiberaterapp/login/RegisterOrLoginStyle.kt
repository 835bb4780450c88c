package de.daldarel.profiberaterapp.login

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.textResource

/** Style for the "register or login" text view. */
internal object RegisterOrLoginStyle : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.textResource = R.string.login_register_or_login
        // Same 16sp size as the register hint.
        view.textSize = 16f
    }
}
