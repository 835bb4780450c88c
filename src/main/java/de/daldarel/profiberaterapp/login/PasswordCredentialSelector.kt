package de.daldarel.profiberaterapp.login

import com.google.android.gms.auth.api.identity.SignInCredential

/** Selects the sign-in credential from the state. */
internal object PasswordCredentialSelector : (LoginComponent.State) -> SignInCredential? {
    /**
     * Returns the same value as SignInCredentialSelector, or null when none is stored.
     */
    override fun invoke(state: LoginComponent.State): SignInCredential? {
        return state.signInCredential
    }
}
