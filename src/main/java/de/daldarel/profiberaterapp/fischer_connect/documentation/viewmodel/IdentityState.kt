/*
 * Returns the captured state unchanged on every call, acting as an identity transition.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

@Suppress("FunctionName")
private class IdentityState(
    private val state: CdAreaViewModel.State,
) : () -> CdAreaViewModel.State {
    override operator fun invoke() = state
}
