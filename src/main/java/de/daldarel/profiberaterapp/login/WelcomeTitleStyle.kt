/*
 * Styles the welcome title as 24sp bold text, taking the bold font from the render context's
 * Android context; nothing here depends on state.
 */
package de.daldarel.profiberaterapp.login

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textResource

/** Style for welcome text view. */
internal class WelcomeTitleStyle(
    private val context: RenderContext<*, LoginComponent.State, LoginComponent.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.textResource = R.string.login_title_welcome
        view.textSize = 24f
        view.typeface = context.ctx.fontBold
    }
}
