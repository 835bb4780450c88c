/*
 * Labels the register button and dispatches a RegisterNow action on each click, with no state
 * binding.
 */
package de.daldarel.profiberaterapp.login

import androidx.appcompat.widget.AppCompatButton
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textResource

/** Style for the register button. */
internal class RegisterButtonStyle(private val context: RenderContext<*, LoginComponent.State, LoginComponent.Action>) : (AppCompatButton) -> Unit {

    override fun invoke(view: AppCompatButton) = with(view) {
        textResource = R.string.login_register
        textSize = 18f
        setOnClickListener {
            // Qualified with the class because inside with(view) a bare context would resolve to
            // the button's Android Context.
            this@RegisterButtonStyle.context.dispatch(LoginComponent.Action.RegisterNow)
        }
    }
}
