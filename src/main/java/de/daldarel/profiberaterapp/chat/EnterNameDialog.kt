/*
 * Asks for a chat user name and email, prefilled from the CHAT_USER JSON in default shared
 * preferences. Confirm, or Done on the email keyboard, validates both fields. When both pass, the
 * dialog sets a fragment result with a ChatUser under the key that ChatFragment.changeUsername
 * listens for, then closes. Cancel, or a click on the outer frame, removes the stored user and
 * closes without a result. The state holds nothing.
 */
package de.daldarel.profiberaterapp.chat

import android.os.Bundle
import de.pelnora.common.util.extensions.putParcelable
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import bolts.Task
import com.google.android.material.textfield.TextInputEditText
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.contact.ChatUser
import de.daldarel.profiberaterapp.fischer_connect.common.validateEmail
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.daldarel.profiberaterapp.util.defaultDialogButton
import de.daldarel.profiberaterapp.util.defaultInputLayout
import de.daldarel.profiberaterapp.util.defaultOutlineDialogButton
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class EnterNameDialog : FluxDialogFragment<EnterNameDialog.State>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        FluxDialogFragment.initializeComponent(
                this,
                savedInstanceState,
                RenderArgs(this),
                ExecuteArgs(this),
                ::createComponent
        )
        super.onCreate(savedInstanceState)
        // Removes the title bar and applies the app's dialog theme; this runs before the dialog is
        // created, so the style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.ProfiTheme_Dialog)
    }

    class ExecuteArgs<F : DialogFragment>(override val fragment: F) : HasFragment<F>
    class RenderArgs<F : DialogFragment>(
            val fragment: F
    )

    sealed class Action : FluxComponent.Action {
        object Cancel : Action()
        object Dismiss : Action()
    }

    /**
     * Carries no data. It writes a single int that createFromParcel reads and discards, so writing
     * and reading stay balanced.
     */
    class State : FluxComponent.State, Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents() = 0

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<State> {
                override fun createFromParcel(parcel: Parcel): State {
                    parcel.readInt()
                    return State()
                }

                override fun newArray(size: Int): Array<State?> {
                    return arrayOfNulls(size)
                }

            }

            fun initState(): State = State()
        }
    }

    companion object {
        /**
         * The input views are captured in local variables shared by the renderer and the
         * validators. The edit texts are lateinit, set by defaultInputLayout callbacks during
         * render, so validating before render throws. The error views stay null until then and are
         * skipped.
         */
        fun <F : DialogFragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(capacitor: FluxCapacitor<A, out E, State, Action>, soldering: FluxDialogFragmentSolderingContext<Action>?): FluxComponent {
            lateinit var editTextUsername: TextInputEditText
            var userNameError: TextView? = null
            lateinit var editTextEmail: TextInputEditText
            var emailError: TextView? = null

            // Runs on the calling thread, since Task.call without an executor runs immediately. A
            // name needs at least three characters: "ab" sets the error text and yields null,
            // "abc" yields "abc".
            fun validateUsername(context: ExecutionContext<out E, State, Action>): Task<String?> {
                return Task.call {
                    val username = editTextUsername.text?.toString() ?: ""
                    if (username.length <= 2) {
                        userNameError?.setText(context.args.fragment.getString(R.string.chat_username_info_required))
                        return@call null
                    } else {
                        editTextUsername.text.toString()
                    }
                }
            }

            // Yields the email when validateEmail accepts it, otherwise sets the email error text
            // and yields null.
            fun validateEmailInput(context: ExecutionContext<out E, State, Action>): Task<String?> {
                return Task.call {
                    val emailAddress = if (editTextEmail.text?.validateEmail() == true) {
                        editTextEmail.text.toString()
                    } else {
                        emailError?.setText(context.args.fragment.getString(R.string.chat_username_info_required))
                        null
                    }
                    emailAddress
                }
            }

            val component = capacitor.createComponent(render = {
                frameLayout {
                    // A click on the outer frame dispatches Cancel, which removes the stored user
                    // and closes the dialog.
                    setOnClickListener {
                        this@createComponent.dispatch(Action.Cancel)
                    }
                    verticalLayout {
                        frameLayout {
                            verticalLayout {
                                backgroundColorResource = R.color.colorDefaultBackground
                                setPadding(dip(24), dip(24), dip(24), dip(8))
                                appCompatTextView {
                                    textResource = R.string.title_chat
                                    setStyle(FischerTextStyle.H3())
                                }.lparams {
                                    bottomMargin = dip(16)
                                }
                                appCompatTextView {
                                    textResource = R.string.chat_enter_username_title
                                    setStyle(FischerTextStyle.SubTitle1())
                                }.lparams {
                                    bottomMargin = dip(16)
                                }
                                // Prefill the inputs with the previously stored chat user, if any
                                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this@createComponent.args.fragment.activity)
                                // Empty name and email when no user is stored, so the inputs start
                                // blank.
                                var user: ChatUser = ChatUser("", "")
                                sharedPrefs.getString("CHAT_USER", null)?.let {
                                    (moshi.adapter(ChatUser::class.java).fromJson(it) as ChatUser).let {
                                        user = it
                                    }
                                }
                                defaultInputLayout(user.name,
                                        R.string.chat_enter_username_hint,
                                        editText = { editTextUsername = this },
                                        errorText = { userNameError = this },
                                        imeOptions = EditorInfo.IME_ACTION_NEXT
                                ).lparams(matchParent) {
                                    bottomMargin = dip(16)
                                }
                                defaultInputLayout(user.email,
                                        R.string.chat_enter_email_hint,
                                        editText = { editTextEmail = this },
                                        errorText = { emailError = this },
                                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                                        imeOptions = EditorInfo.IME_ACTION_DONE,
                                        onEditorAction = {
                                            if (it == EditorInfo.IME_ACTION_DONE) {
                                                this@createComponent.dispatch(Action.Dismiss)
                                                true
                                            } else {
                                                false
                                            }
                                        }
                                ).lparams(matchParent) {
                                    bottomMargin = dip(32)
                                }
                                frameLayout {
                                    // Cancel sits at the start and Confirm at the end of the same
                                    // row; they dispatch Cancel and Dismiss.
                                    defaultOutlineDialogButton(this@createComponent, android.R.string.cancel, Action.Cancel)
                                            .lparams {
                                                gravity = Gravity.START
                                            }
                                    defaultDialogButton(this@createComponent, R.string.ab_confirm, Action.Dismiss)
                                            .lparams {
                                                gravity = Gravity.END
                                            }
                                }.lparams(width = matchParent, height = wrapContent) {
                                    bottomMargin = dip(16)
                                }
                            }.lparams(width = matchParent, height = wrapContent) {
                                horizontalMargin = dip(40)
                                gravity = Gravity.CENTER
                            }
                        }.lparams(
                                width = matchParent,
                                height = matchParent,
                                weight = 1.0f
                        )
                    }
                }
            }, execute = { action: Action ->
                when (action) {
                    is Action.Cancel -> {
                        cancelDialog(this)
                        Unit.toUnitTask()
                    }
                    is Action.Dismiss -> {
                        // Both validations always run, so both error texts can appear at once. The
                        // result is set and the dialog closed only when name and email are both
                        // non-null; otherwise the dialog stays open.
                        validateUsername(this).continueWithTask { user ->
                            validateEmailInput(this).continueWith { address ->
                                user.result?.let { user ->
                                    address.result?.let { address ->
                                        dismiss(this, user, address)
                                    }
                                }
                            }
                        }
                    }
                }
            })
            if (soldering != null) {
                // Lifecycle events are not mapped to any dialog action
                soldering.solder(component, { fragmentActions ->
                    when (fragmentActions) {
                        is FragmentAction.OnCreate -> null
                        is FragmentAction.OnDestroyView -> null
                        is FragmentAction.OnStart -> null
                        is FragmentAction.OnResume -> null
                        is FragmentAction.OnPause -> null
                        is FragmentAction.OnStop -> null
                        is FragmentAction.OnActivityResult -> null
                        is FragmentAction.OnDestroy -> null
                        is FragmentAction.OnConfigurationChanged -> null
                        is FragmentAction.OnBackPressed -> null
                    }
                })
            }
            return component
        }

        /**
         * Removes the stored user synchronously with commit before closing. No fragment result is
         * set, so ChatFragment does not reset the connection.
         */
        private fun <E : ExecuteArgs<F>, F : DialogFragment> cancelDialog(context: ExecutionContext<out E, State, Action>) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity)
            sharedPrefs.edit().remove("CHAT_USER").commit()
            context.args.fragment.dismiss()
        }

        /**
         * Sets the result under the literal key that must match
         * ChatFragment.REQUEST_KEY_CHAT_USERNAME, carrying the entered name and email as a
         * ChatUser, then closes the dialog.
         */
        private fun <E : ExecuteArgs<F>, F : DialogFragment> dismiss(context: ExecutionContext<out E, State, Action>, name: String, email: String) {
            context.args.fragment.setFragmentResult("REQUEST_KEY_CHAT_USERNAME", Bundle().apply { putParcelable(ChatUser(name, email)) })
            context.args.fragment.dismiss()
        }
    }

    /**
     * The state is empty, so a restored instance and a fresh one are equivalent.
     */
    override fun initState(savedInstanceState: State?): State {
        return savedInstanceState ?: State()
    }
}
