/*
 * Sets up the login button's label and size, dispatches a Login action with the username and
 * password read at click time, and binds LoginButtonStateStyle so each state change updates its
 * enabled state and text color.
 */
package de.daldarel.profiberaterapp.login

import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.textResource

/**
 * Style for login button.
 */
internal class LoginButtonStyle(
    private val context: RenderContext<*, LoginComponent.State, LoginComponent.Action>,
    private val usernameEditText: Ref.ObjectRef<EditText>,
    private val passwordEditText: Ref.ObjectRef<EditText>
) : (AppCompatButton) -> Unit {

    override fun invoke(view: AppCompatButton) = with(view) {
        textResource = R.string.login_login
        textSize = 18f
        setOnClickListener {
            // Text is read when clicked, not when styled; a reference that is still empty at that
            // moment throws instead of sending empty credentials.
            val username: String = (usernameEditText.element ?: throw UninitializedPropertyAccessException("usernameEditText")).text.toString()
            val password: String = (passwordEditText.element ?: throw UninitializedPropertyAccessException("passwordEditText")).text.toString()
            this@LoginButtonStyle.context.dispatch(LoginComponent.Action.Login(username, password))
        }

        // State
        this@LoginButtonStyle.context.onStateChanged(this, LoginButtonStateStyle)
    }
}
