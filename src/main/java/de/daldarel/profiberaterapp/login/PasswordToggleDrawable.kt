/*
 * Builds the password toggle icon as a state list of two red-tinted eye icons, chosen by the
 * checked state.
 */
package de.daldarel.profiberaterapp.login

import android.graphics.drawable.StateListDrawable
import com.google.android.material.textfield.TextInputLayout
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintedVectorDrawableWithColorRes

/**
 * Visible/hidden toggle icon for the password input.
 */
class PasswordToggleDrawable(textField: TextInputLayout) : StateListDrawable() {
    /**
     * Order matters: a state list picks the first matching entry and the empty state set matches
     * everything, so the checked entry must be added first.
     */
    init {
        // 1. State: Visible
        addState(
            intArrayOf(android.R.attr.state_checked),
            textField.tintedVectorDrawableWithColorRes(R.drawable.ic_eye, R.color.colorFischerRed)
        )

        // 2. State: Hidden
        addState(
            intArrayOf(),
            textField.tintedVectorDrawableWithColorRes(R.drawable.ic_eye_crossed, R.color.colorFischerRed)
        )
    }
}
