/*
 * Writes a sign-in credential's id into a text field; with no credential the field keeps whatever
 * text it already has.
 */
package de.daldarel.profiberaterapp.login

import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.material.textfield.TextInputEditText

/** Sets the credential id as text of the [TextInputEditText]. */
internal object CredentialIdSetter : (TextInputEditText, SignInCredential?) -> Unit {
    override fun invoke(editText: TextInputEditText, credential: SignInCredential?) {
        if (null != credential) {
            editText.setText(credential.id)
        }
    }
}
