package de.daldarel.profiberaterapp.login

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R

/**
 * State style for [LoginButtonStyle].
 *
 * It enables or disables the button depending on the state and
 * switches between the enabled and disabled text colors.
 */
internal object LoginButtonStateStyle : (AppCompatButton, LoginComponent.State) -> Unit {

    override fun invoke(button: AppCompatButton, state: LoginComponent.State) {
        button.isEnabled = state.isLoginButtonEnabled()
        // Reads the isEnabled value set just above, so it must stay after that line or the color
        // lags one state behind.
        button.setTextColor(ContextCompat.getColor(button.context, if (button.isEnabled) R.color.colorTextWhite else R.color.colorAssemblyProtocolCount))
    }
}
