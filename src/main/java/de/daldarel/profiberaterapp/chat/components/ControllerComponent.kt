/*
 * Builds the chat input bar as a flux component: an add button, a multi-line text field, and a
 * camera icon and send icon stacked in one frame. The view callbacks turn user input into Actions
 * through dispatch. execute then stores a sent message in State and finishes every other action
 * with no state change. State.hasFocus flows back through onStateChanged to focus the field and
 * open the keyboard. The local helper functions use views that are lateinit and assigned in
 * render, so they work only after render has run.
 */
package de.daldarel.profiberaterapp.chat.components

import android.animation.LayoutTransition
import android.app.Activity
import android.graphics.Color
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.addTextChangedListener
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.showKeyboard
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class ControllerComponent {

    companion object {

        fun <M, F : Fragment, E : HasFragment<F>> createComponent(
            capacitor: FluxCapacitor<M, out E, State, Action>
        ): FluxComponent {
            lateinit var textView: AppCompatEditText
            lateinit var cameraIcon: AppCompatImageView
            lateinit var sendIcon: AppCompatImageView

            // translationXBy is relative, so show and hide must alternate to bring the icon back
            // to its place. With a 96px width, hide moves it +96 and show moves it −96, back to 0.
            fun showCameraIcon() {
                cameraIcon.visibility = View.VISIBLE
                val width = cameraIcon.width
                cameraIcon.animate()
                    .translationXBy(-width.toFloat())
                    .start()
            }

            // The icon is set GONE only after the slide animation ends, so it stays visible while
            // it moves out.
            fun hideCameraIcon() {
                cameraIcon.animate()
                    .translationXBy(cameraIcon.width.toFloat())
                    .withEndAction {
                        cameraIcon.visibility = View.GONE
                    }
                    .start()
            }

            // Fades the send icon out and drops its elevation to 0, below the camera icon's
            // elevation of 1 in the same frame.
            fun showMicrophoneIcon() {
                sendIcon.animate()
                    .alpha(0F)
                    .start()
                sendIcon.elevation = 0F
            }

            // Fades the send icon in and gives it elevation 1 again, the same as the camera icon.
            fun hideMicrophoneIcon() {
                sendIcon.animate()
                    .alpha(1F)
                    .start()
                sendIcon.elevation = 1F
            }

            return capacitor.createComponent(
                render = {
                    linearLayout {
                        lparams(matchParent, wrapContent)

                        verticalPadding = dip(4)
                        backgroundColorResource = R.color.colorSoftGray

                        val sharedHorizontalPadding = dip(16)
                        appCompatImageView {
                            // A tap only dispatches OnAddClicked; execute makes no state change
                            // for it.
                            setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_add, null))
                            horizontalPadding = sharedHorizontalPadding
                            setOnClickListener {
                                dispatch(Action.OnAddClicked)
                            }
                        }.lparams {
                            gravity = Gravity.BOTTOM
                            bottomMargin = dip(8)
                        }

                        frameLayout {
                            // Animates layout changes of the field's container.
                            layoutTransition = LayoutTransition()
                            textView = appCompatEditText {
                                backgroundResource = R.drawable.chat_input_background
                                val padding = dip(8)
                                setPadding(padding, padding, padding, padding)
                                inputType = InputType.TYPE_CLASS_TEXT or
                                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                                        InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                                        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                                        InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
                                // IME_NULL requests no special editor action key.
                                imeOptions = EditorInfo.IME_NULL

                                // -1 means no typing report has been sent yet.
                                var userStartsTypingSent = -1L
                                // The timestamp is refreshed on every change, so the three seconds
                                // count from the last keystroke, not from the last report. For
                                // keystrokes at 0s, 2s and 4s, only the first dispatches; after a
                                // pause longer than 3s the next keystroke dispatches again.
                                addTextChangedListener(
                                    afterTextChanged = {
                                        // Report typing at most once every three seconds
                                        if (userStartsTypingSent == -1L || (System.currentTimeMillis() - userStartsTypingSent) > 3000) {
                                            dispatch(Action.UserStartsTying)
                                        }
                                        userStartsTypingSent = System.currentTimeMillis()
                                    },
                                    onNotEmpty = {
                                        hideCameraIcon()
                                        hideMicrophoneIcon()
                                        dispatch(Action.OnTextEntered)
                                    },
                                    onEmpty = {
                                        showCameraIcon()
                                        showMicrophoneIcon()
                                        dispatch(Action.OnTextEmpty)
                                    }
                                )

                                // Returning false leaves the touch to the EditText's own handling,
                                // so cursor placement and focus still work. The `as?` casts skip
                                // the activity calls when the context is not a MainActivity, and
                                // any exception is printed and swallowed.
                                setOnTouchListener { _, event ->
                                    try {
                                        if (event?.action == MotionEvent.ACTION_DOWN) {
                                            (context as? MainActivity)?.hideChatFragmentsAdviserRequestSnackbar()
                                            (context as? MainActivity)?.changeBottomBarVisibility(false)
                                            requestFocus()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    return@setOnTouchListener false
                                }
                            }
                            // Only a state with hasFocus true acts here. Focus and the keyboard
                            // are changed inside TaskExtensions.callOnUiThread because Android
                            // views must be touched on the UI thread.
                            onStateChanged { state ->
                                if (state.hasFocus) {
                                    TaskExtensions.callOnUiThread {
                                        requestFocus()
                                        (context as? Activity)?.showKeyboard()
                                    }
                                }
                            }
                        }.lparams {
                            // Weight 1 with wrap-content width lets the field take the space left
                            // between the add button and the icon frame.
                            width = wrapContent
                            height = wrapContent
                            weight = 1F
                        }

                        frameLayout {
                            backgroundColorResource = R.color.colorSoftGray

                            cameraIcon = appCompatImageView {
                                setImageDrawable(tintedVectorDrawable(R.drawable.ic_camera, Color.BLACK))
                                horizontalPadding = sharedHorizontalPadding
                                setOnClickListener {
                                    dispatch(Action.OnCameraClicked)
                                }
                                elevation = 1F
                            }.lparams {
                                gravity = Gravity.BOTTOM
                                bottomMargin = dip(2)
                            }

                            sendIcon = appCompatImageView {
                                imageResource = android.R.drawable.ic_menu_send
                                // The send icon starts transparent, which matches an empty field
                                // with the camera icon showing.
                                alpha = 0F
                                horizontalPadding = sharedHorizontalPadding
                                setOnClickListener {
                                    // Blank input is cleared without being sent. For example, "
                                    // " dispatches nothing, but the field is still emptied and the
                                    // input type is set again to the flags used at creation.
                                    val text = textView.text.toString()
                                    if (text.isNotBlank()) {
                                        dispatch(Action.SendMessage(ChatMessage.TextMessage(text)))
                                    }
                                    textView.text?.clear()
                                    textView.inputType = InputType.TYPE_CLASS_TEXT or
                                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                                        InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                                        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                                        InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
                                }
                            }
                        }.lparams {
                            gravity = Gravity.BOTTOM
                            bottomMargin = dip(8)
                        }
                    }
                },
                execute = { action ->
                    when (action) {
                        is Action.SendMessage -> {
                            // Only SendMessage changes state, by copying the message into the
                            // store's State; hasFocus is kept as it was.
                            store.transform {
                                it.copy(message = action.message)
                            }.toUnitTask()
                        }
                        is Action.OnTextEntered -> null
                        is Action.OnTextEmpty -> null
                        is Action.OnCameraClicked -> null
                        is Action.OnAddClicked -> null
                        is Action.UserStartsTying -> null
                    } ?: TaskExtensions.unit
                }
            )
        }
    }

    /**
     * execute matches these classes in an exhaustive `when`, so any new Action needs a branch
     * there too.
     */
    sealed class Action : FluxComponent.Action {
        class SendMessage(val message: ChatMessage.TextMessage) : Action()
        object OnTextEntered : Action()
        object OnTextEmpty : Action()
        object OnCameraClicked : Action()
        object OnAddClicked : Action()
        object UserStartsTying : Action()
    }

    @Parcelize
    data class State(
        val message: ChatMessage.TextMessage? = null,
        val hasFocus: Boolean = false
    ) : FluxComponent.State, Parcelable {

        companion object {
            /**
             * Returns the defaults: no message and no focus request.
             */
            fun initState() = State()
        }
    }
}
