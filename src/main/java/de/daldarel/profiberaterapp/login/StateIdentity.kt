/*
 * Identity state mapper: returns the given login state unchanged.
 */
package de.daldarel.profiberaterapp.login

internal object StateIdentity : (LoginComponent.State) -> LoginComponent.State {
    override fun invoke(state: LoginComponent.State) = state
}
