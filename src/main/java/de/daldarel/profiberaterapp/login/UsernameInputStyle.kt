/*
 * Wires the username field: it stores the view in a shared reference, fills it with the credential
 * id whenever the sign-in credential in the state changes, reports each edit through
 * UsernameWatcher, and on Android O and later marks it for email autofill.
 */
package de.daldarel.profiberaterapp.login

import android.os.Build
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import de.daldarel.profiberaterapp.util.VersionUtil
import de.daldarel.profiberaterapp.util.addTextChangedListener
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref

/**
 * Style for username text field.
 */
internal class UsernameInputStyle(
    private val usernameEditText: Ref.ObjectRef<EditText>,
    private val context: RenderContext<*, LoginComponent.State, LoginComponent.Action>
) : (TextInputEditText) -> Unit {

    override fun invoke(view: TextInputEditText) = with(view) {
        // Must run before anything reads this reference, or the reader finds it empty.
        usernameEditText.element = view

        // State
        this@UsernameInputStyle.context.onStateValueChanged(this, SignInCredentialSelector, CredentialIdSetter)

        // Callback
        addTextChangedListener(onTextChanged = UsernameWatcher(this@UsernameInputStyle.context))

        // Auto-fill
        if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.O)) {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
            setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
        }
    }
}
