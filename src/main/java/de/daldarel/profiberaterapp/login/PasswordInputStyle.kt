/*
 * Turns a text input layout into a password field with a show/hide toggle drawn by
 * PasswordToggleDrawable, and on Android O and later marks it for password autofill.
 */
package de.daldarel.profiberaterapp.login

import android.os.Build
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import de.daldarel.profiberaterapp.util.VersionUtil

/**
 * Style for password text field.
 */
internal object PasswordInputStyle : (TextInputLayout) -> Unit {

    override fun invoke(layout: TextInputLayout) = with(layout) {
        endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        endIconDrawable = PasswordToggleDrawable(layout) // visible/hidden toggle button

        // Auto-fill
        if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.O)) {
            // The autofill attributes exist only from API 26 on, hence the version check.
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
            setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }
    }
}
