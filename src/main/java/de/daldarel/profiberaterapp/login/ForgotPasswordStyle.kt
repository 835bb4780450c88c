package de.daldarel.profiberaterapp.login

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.toSelectableBorderlessItem
import de.pelnora.common.util.flux.RenderContext

/** View style for the "Forgot credentials" action text view. */
internal class ForgotPasswordStyle(
    private val context: RenderContext<*, LoginComponent.State, LoginComponent.Action>
) : (AppCompatTextView) -> Unit {

    /**
     * The arrow is appended in code rather than in the string resource, so every translation gets
     * it at the end.
     */
    override fun invoke(view: AppCompatTextView) {
        // Forgot password text followed by an arrow
        view.text = "${context.ctx.getString(R.string.login_forgot_password)} →"
        view.textSize = 14f
        view.typeface = context.ctx.fontBold

        // Callback
        view.toSelectableBorderlessItem()
        // Clicks only dispatch ForgotCredentials; whatever follows is handled by the component.
        with(context) { view.setOnClickAction(LoginComponent.Action.ForgotCredentials) }
    }
}
