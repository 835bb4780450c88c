package de.daldarel.profiberaterapp.login

import com.google.android.gms.auth.api.identity.SignInCredential

object SignInCredentialSelector : (LoginComponent.State) -> SignInCredential? {
    /**
     * Returns null whenever the state holds no credential.
     */
    override fun invoke(state: LoginComponent.State): SignInCredential? {
        return state.signInCredential
    }
}
