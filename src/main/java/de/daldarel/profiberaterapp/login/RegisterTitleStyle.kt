/*
 * Styles the register title as 24sp bold text; the render context is used only to reach the bold
 * font through its context.
 */
package de.daldarel.profiberaterapp.login

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textResource

/** Style for register account title text view. */
internal class RegisterTitleStyle(
    private val context: RenderContext<*, LoginComponent.State, LoginComponent.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.textResource = R.string.login_register_title
        // setTextSize with a bare float uses scaled pixels.
        view.textSize = 24f
        view.typeface = context.ctx.fontBold
    }
}
