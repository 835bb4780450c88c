/*
 * Builds the login screen's view tree from a render context: intro texts, email and password
 * fields, a forgot-password text, a login button, a register section, and a progress bar on top.
 * The email and password fields are kept in local variables so the login button's click can read
 * their text and dispatch a Login action. Pressing Done on the keyboard clicks that button. State
 * flows back in through onStateChanged and onStateValueChanged: a stored credential fills the
 * password field, processState sets the progress bar's visibility, and LoginButtonStateStyle
 * updates the button. Most view styling is delegated to the style objects bound near the end of
 * the file.
 */
package de.daldarel.profiberaterapp.login

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.textResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.addTextChangedListener
import de.daldarel.profiberaterapp.util.defaultButton
import de.daldarel.profiberaterapp.util.defaultInputLayout
import de.daldarel.profiberaterapp.util.defaultOutlineButton
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.hideKeyboard
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.RenderContext
import com.google.android.material.textfield.TextInputEditText
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Used as a plain function from render context to View, so callers can pass the object wherever a
 * layout function is expected.
 */
internal object LoginLayout : (RenderContext<*, LoginComponent.State, LoginComponent.Action>) -> View {

    /**
     * with(renderContext) makes dispatch, onStateChanged and onStateValueChanged callable on the
     * context without naming it inside the nested builders.
     */
    override fun invoke(renderContext: RenderContext<*, LoginComponent.State, LoginComponent.Action>) = with(renderContext) {
        // Stays null until the email field's init block runs; the login click reads it and sends
        // an empty string if it is still null.
        var emailView: TextInputEditText? = null
        // Set in the password field's init block. That block fills the field from the state's
        // credential (only when non-null), masks the input, and dispatches PasswordInputChanged on
        // every edit, sending isEmpty false if the text is null.
        var passwordView: TextInputEditText? = null
        // Assigned only after the password field is built. The Done listener refers to it, which
        // is fine because that listener runs only on user input, after the whole tree exists.
        lateinit var loginButton: TextView

        // Children of this frame overlap, so the progress bar added last is drawn over the
        // scrolling form.
        navigationItemFrameLayout {
            // Lets the form scroll when its content is taller than the available space.
            nestedScrollView {
                verticalLayout {

                    // Introduction
                    appCompatTextView(init = introTextConfig)
                            .lparams(width = wrapContent, height = wrapContent) {
                                topMargin = dip(32)
                                leftMargin = dip(18)
                                rightMargin = dip(18)
                            }

                    // Login Text
                    appCompatTextView(init = helpTextConfig)
                            .lparams(width = wrapContent, height = wrapContent) {
                                topMargin = dip(16)
                                leftMargin = dip(18)
                                rightMargin = dip(18)
                            }

                    // Login Form

                    // Login by Mail
                    defaultInputLayout(hintRes = R.string.profile_mail, editText = emailInputConfig(
                            inputRef = { emailView = it }, renderContext = renderContext),
                            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                            imeOptions = EditorInfo.IME_ACTION_NEXT)
                            .lparams(width = matchParent) {
                                topMargin = dip(32)
                                leftMargin = dip(18)
                                rightMargin = dip(18)
                                // A fixed 60dp height for each input layout, with width matching
                                // the parent.
                                height = dip(60)
                            }

                    // Login by Password
                    defaultInputLayout(hintRes = R.string.login_password, inputLayout = passwordInputConfig,
                            editText = {
                                passwordView = this

                                onStateValueChanged(this, passwordStateMapper) { credential ->
                                    credential?.let { setText(it.password) }
                                }

                                this.addTextChangedListener(onTextChanged = { charSequence, _, _, _ ->
                                    dispatch(LoginComponent.Action.PasswordInputChanged(
                                            isEmpty = charSequence?.isEmpty() ?: false
                                    ))
                                })
                                this.transformationMethod = PasswordTransformationMethod.getInstance()
                                this.setOnEditorActionListener { v, actionId, _ ->
                                    when (actionId) {
                                        // Done hides the keyboard and then clicks the login
                                        // button, so submitting from the keyboard goes through the
                                        // same Login dispatch as a tap. Returning true consumes
                                        // the action; any other action returns false so default
                                        // handling continues.
                                        EditorInfo.IME_ACTION_DONE -> {
                                            v.hideKeyboard()
                                            loginButton.performClick()
                                            true
                                        }
                                        else -> false
                                    }
                                }
                            },
                            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD,
                            imeOptions = EditorInfo.IME_ACTION_DONE)
                            .lparams(width = matchParent) {
                                topMargin = dip(18)
                                leftMargin = dip(18)
                                rightMargin = dip(18)
                                height = dip(60)
                            }

                    // Forgot your password
                    appCompatTextView(init = forgotPasswordTextConfig)
                            .lparams(width = wrapContent, height = wrapContent) {
                                topMargin = dip(18)
                                leftMargin = dip(18)
                                rightMargin = dip(18)
                            }

                    // Login Button
                    loginButton = defaultButton(content = {
                        loginButtonConfig(
                                login = {
                                    dispatch(LoginComponent.Action.Login(
                                            emailView?.text?.toString() ?: "",
                                            passwordView?.text?.toString() ?: ""))
                                }
                        ).invoke(this)
                    })
                            .lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                                // The WRAP_CONTENT values passed to lparams are replaced here, so
                                // the button ends up matching the parent's width and 60dp tall.
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                                height = dip(60)
                                rightMargin = dip(18)
                                leftMargin = dip(18)
                                topMargin = dip(32)
                                bottomMargin = dip(32)
                            }

                    // A separate vertical block with its own grey background and 32dp vertical
                    // padding holds the register texts and button, setting it apart from the login
                    // form.
                    verticalLayout {

                        verticalPadding = dip(32)
                        backgroundColorResource = R.color.fischer_grey_4

                        // Register
                        appCompatTextView(init = registerTextConfig)
                                .lparams(width = wrapContent, height = wrapContent) {
                                    leftMargin = dip(18)
                                    rightMargin = dip(18)
                                }

                        // Register Link
                        appCompatTextView(init = registerLinkConfig)
                                .lparams(width = wrapContent, height = wrapContent) {
                                    leftMargin = dip(18)
                                    topMargin = dip(16)
                                }

                        // Register Button
                        defaultOutlineButton(content = registerButtonConfig)
                                .lparams(width = wrapContent, height = wrapContent) {
                                    width = ViewGroup.LayoutParams.MATCH_PARENT
                                    height = dip(60)
                                    rightMargin = dip(18)
                                    leftMargin = dip(18)
                                    topMargin = dip(32)
                                    bottomMargin = dip(16)
                                }
                    }
                }
            }

            // Indeterminate spinner whose visibility is re-evaluated on every state change.
            progressBar {
                isIndeterminate = true

                // Visibility comes entirely from processState.toVisibility(); this view keeps no
                // state of its own.
                onStateChanged { state ->
                    visibility = state.processState.toVisibility()
                }
            }
                    .lparams(width = wrapContent, height = wrapContent) {
                // Centered within the frame, over the form.
                gravity = Gravity.CENTER
            }
        }
    }
}

// The layout's parts, each built by its style object.
private typealias LoginRenderContext = RenderContext<*, LoginComponent.State, LoginComponent.Action>

/**
 * Extension getters like this one build a new style lambda bound to the render context on each
 * access. The plain vals below are created once and need no context.
 */
private val LoginRenderContext.introTextConfig: AppCompatTextView.() -> Unit get() = WelcomeTitleStyle(this)
private val helpTextConfig: AppCompatTextView.() -> Unit = RegisterOrLoginStyle
private val LoginRenderContext.forgotPasswordTextConfig: AppCompatTextView.() -> Unit get() = ForgotPasswordStyle(this)
private val LoginRenderContext.registerTextConfig: AppCompatTextView.() -> Unit get() = RegisterTitleStyle(this)
private val registerLinkConfig: AppCompatTextView.() -> Unit = RegisterHintStyle
private val LoginRenderContext.registerButtonConfig: AppCompatButton.() -> Unit get() = RegisterButtonStyle(this)
private val passwordInputConfig: TextInputLayout.() -> Unit = PasswordInputStyle
/**
 * Maps a state to the credential whose password fills the password field; a null result leaves the
 * field unchanged.
 */
private val passwordStateMapper: (LoginComponent.State) -> SignInCredential? = PasswordCredentialSelector

/**
 * Hands the created field to inputRef before applying the username style, so the caller's email
 * reference is set as part of field setup.
 */
private fun emailInputConfig(
    inputRef: (TextInputEditText) -> Unit,
    renderContext: LoginRenderContext
): TextInputEditText.() -> Unit = {
    inputRef(this)
    UsernameInputStyle(Ref.ObjectRef(), renderContext)(this)
}

/**
 * The click handler runs the given login lambda at tap time, so it reads the fields' current text
 * rather than values captured at build time. The button's appearance after that follows state
 * through LoginButtonStateStyle.
 */
private fun LoginRenderContext.loginButtonConfig(login: () -> Unit): AppCompatButton.() -> Unit = {
    textResource = R.string.login_login
    textSize = 18f
    setOnClickListener { login() }
    onStateChanged(this, LoginButtonStateStyle)
}
