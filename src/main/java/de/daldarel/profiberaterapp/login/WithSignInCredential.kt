/*
 * A state reducer that returns a copy of the state in which only signInCredential is replaced by
 * the bound credential, leaving all other fields unchanged.
 */
package de.daldarel.profiberaterapp.login

import com.google.android.gms.auth.api.identity.SignInCredential

class WithSignInCredential(
    private val signInCredential: SignInCredential,
) :
    (LoginComponent.State) -> LoginComponent.State {
    override fun invoke(state: LoginComponent.State): LoginComponent.State {
        return state.copy(
            signInCredential = signInCredential,
        )
    }
}
