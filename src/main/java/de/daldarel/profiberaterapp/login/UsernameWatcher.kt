/*
 * Re-validates the whole username text on every change and dispatches the result as an action.
 */
package de.daldarel.profiberaterapp.login

import de.daldarel.profiberaterapp.fischer_connect.common.validateEmail
import de.pelnora.common.util.flux.RenderContext

/** Watches username to validate it to be an email address. */
internal class UsernameWatcher(private val context: RenderContext<*, LoginComponent.State, LoginComponent.Action>) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The flag sent is the negation, so true means the input is not a valid email; the change
        // offsets are ignored.
        context.dispatch(LoginComponent.Action.UsernameInputChanged(!s.validateEmail()))
    }

}
