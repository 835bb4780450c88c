package de.daldarel.profiberaterapp.login

import com.google.android.gms.auth.api.identity.SignInCredential

/** Selects the sign-in credential from the state. */
internal object SignInCredentialSelector : (LoginComponent.State) -> SignInCredential? {
    /**
     * Returns null when the state holds no credential.
     */
    override fun invoke(state: LoginComponent.State): SignInCredential? {
        return state.signInCredential
    }
}
