/*
 * A dialog that lets the user write a free-text message for a Rating and send it to the customer
 * satisfaction service. State carries the Rating plus the process and cancellation status, and
 * initState restores it from saved state or from the arguments written by newInstance. onCreate
 * wires up a flux component from createComponent. Its render block builds the Anko view tree and
 * updates views on state changes. Its execute block turns SetUserMessage into a state update and
 * SendRating into a cancellable service call, which stores the rated flag and dismisses the
 * activity's dialog fragments.
 */
package de.daldarel.profiberaterapp.customer_rating

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import bolts.CancellationTokenSource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.customer_rating.service.CustomerSatisfactionService
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.addTextChangedListener
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.appCompatButton
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import org.koin.android.ext.android.inject

class RatingMessageDialogFragment : FluxDialogFragment<RatingMessageDialogFragment.State>() {

    /**
     * Immutable dialog state; rating.message is what the send button and sendRating read, and
     * processState is what the progress bar listens to.
     */
    @Parcelize
    data class State(
        val rating: Rating,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: @WriteWith<NullParceler> CancellationTokenSource? = null
    ) : FluxComponent.State, CancellationState<State> {

        /**
         * Satisfies CancellationState by replacing only the process fields, so the rating and its
         * typed message survive every process change.
         */
        override fun copyState(
            processState: ProcessState,
            cancellation: CancellationTokenSource?
        ) = copy(processState = processState, cancellation = cancellation)

        companion object {
            // Fallback used when neither saved state nor arguments provide a Rating.
            fun initState(): State {
                return State(Rating.NONE)
            }
        }
    }

    class RenderArgs<out F : DialogFragment>(
        val fragment: F
    )

    class ExecuteArgs<F : DialogFragment>(
        override val fragment: F,
        val satisfactionService: CustomerSatisfactionService
    ) : HasFragment<F>

    sealed class Action : FluxComponent.Action {
        object SendRating : Action()

        /**
         * Update the rating's text field.
         */
        class SetUserMessage(
            val message: String
        ) : Action()
    }

    /**
     * Precedence is saved state, then the Rating stored in arguments, then Rating.NONE. The
     * argument key is Rating's simple class name, the same key newInstance writes. If arguments
     * are null or lack that key, the chain falls through to State.initState().
     */
    override fun initState(savedInstanceState: State?): State {
        return savedInstanceState ?: arguments
            ?.let {
                DebugLog.d("BundleExtension", "simpleName: ${Rating::class.java.simpleName}")
                // From API 33 the typed getParcelable overload is used; older releases only have
                // the deprecated untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(Rating::class.java.simpleName, Rating::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable<Rating>(Rating::class.java.simpleName)
                }
            }
            ?.let { State(it) } ?: State.initState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is set up before super.onCreate. The Koin inject delegate is read at once
        // through value, so the service is resolved here rather than on first use.
        FluxDialogFragment.initializeComponent(
            this,
            savedInstanceState,
            RenderArgs(this),
            ExecuteArgs(this, inject<CustomerSatisfactionService>().value),
            Companion::createComponent
        )

        super.onCreate(savedInstanceState)

        // Shows the dialog without a title bar, using the app's dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.ProfiTheme_Dialog)
    }

    companion object {
        fun newInstance(
            rating: Rating
        ): RatingMessageDialogFragment {
            // A freshly constructed fragment has no arguments yet, so a new Bundle is normally
            // created here.
            val fragment = RatingMessageDialogFragment()
            val arguments = fragment.arguments ?: Bundle()
            val key = Rating::class.java.simpleName
            // Refuses to overwrite an existing Rating entry rather than silently replacing it.
            if (arguments.containsKey(key)) {
                throw IllegalStateException("Bundle already contains key: $key")
            }
            DebugLog.d("BundleExtension", "simpleName: $key")
            arguments.putParcelable(key, rating)
            fragment.arguments = arguments
            return fragment
        }

        fun <F : DialogFragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<A, E, State, Action>,
            soldering: FluxDialogFragmentSolderingContext<Action>?
        ): FluxComponent {
            // Local helper so the SendRating branch of execute stays a single call; it reads args
            // and store from the execution context.
            fun <E : ExecuteArgs<F>, F : DialogFragment> ExecutionContext<out E, State, Action>.sendRating() {
                // The cancellation token from executeCancellableOperation is passed on to the
                // service call. The message is trimmed only in the copy sent, e.g. "  great  " is
                // sent as "great", while state keeps the untrimmed text.
                executeCancellableOperation(store) { token ->
                    store.readTask {
                        args.satisfactionService.customerSatisfaction(
                            it.rating.copy(
                                message = it.rating.message.trim()
                            ),
                            token
                        )
                    }.continueWithHandlingUpdateNeeded(
                        args.fragment.requireActivity()
                    ) {
                        // Runs setRated with the default SharedPreferences as receiver; activity
                        // may be null here, unlike the requireActivity call above.
                        PreferenceManager.getDefaultSharedPreferences(
                            args.fragment.activity
                        ).run(RatingStatus.Companion::setRated)

                        // Dismisses every DialogFragment in the activity's fragment manager, this
                        // one included. The state-loss variant lets the call go through even after
                        // the activity has saved its state.
                        args.fragment.activity?.supportFragmentManager?.fragments?.forEach {
                            (it as? DialogFragment)?.dismissAllowingStateLoss()
                        }
                    }
                }
            }

            val component = capacitor.createComponent(
                render = {
                    frameLayout {
                        // Content column; the outer frameLayout lets the progress bar sit centred
                        // on top of it.
                        verticalLayout {
                            isClickable = false
                            padding = dip(16)
                            backgroundColorResource = R.color.white

                            // title
                            val title = appCompatTextView {
                                // Referenced later by the layout listener, which sets its width to
                                // match the input field.
                                textResource = R.string.user_satisfaction_review
                                setStyle(FischerTextStyle.H3())
                            }.lparams(matchParent, matchParent)

                            // input
                            val inputField = appCompatEditText {
                                setStyle(FischerTextStyle.SubTitle2())
                                horizontalPadding = dip(8)
                                backgroundResource = R.drawable.border
                                gravity = Gravity.TOP
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE

                                // Every edit dispatches the full current text, so state always
                                // mirrors the field; a null editable dispatches nothing.
                                addTextChangedListener({ editable ->
                                    editable?.toString()?.let { dispatch(Action.SetUserMessage(it)) }
                                })
                            }.lparams(matchParent, dip(100)) {
                                verticalMargin = dip(24)
                            }

                            // send button
                            appCompatButton {
                                textResource = R.string.send
                                setStyle(FischerTextStyle.H5().copy(color = R.color.colorTextWhite))
                                horizontalPadding = dip(32)
                                // Starts disabled until the first state update. Afterwards it is
                                // enabled only for a non-blank message, e.g. "   " keeps it
                                // disabled and the tint greyed out.
                                isEnabled = false
                                isAllCaps = false

                                setOnClickAction(Action.SendRating)
                                onStateChanged {
                                    isEnabled = it.rating.message.isNotBlank()
                                    // The tint is recomputed on each state change, so the colour
                                    // follows isEnabled.
                                    backgroundTintList = ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context,
                                            if (isEnabled) R.color.colorPrimary else R.color.colorTransparentSoft
                                        )
                                    )
                                }
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                            // listen for text field layout changes: set title width = input width
                            inputField.viewTreeObserver.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {

                                // Removes itself on the first callback so it runs once. It then
                                // copies the input field's measured width to the title so both
                                // line up.
                                override fun onGlobalLayout() {
                                    inputField.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    title.layoutParams.width = inputField.width
                                    title.visibility = View.VISIBLE
                                }
                            })
                        }.lparams(matchParent, wrapContent) {
                            // Side margins keep the white panel off the screen edges; gravity
                            // centres it in the frame.
                            horizontalMargin = dip(48)
                            gravity = Gravity.CENTER
                        }

                        // loading indicator (hidden by default)
                        progressBar {
                            // Hidden until state reports Loading.
                            isIndeterminate = true
                            visibility = View.GONE

                            onStateChanged {
                                // Visible only while processState is Loading, hidden for every
                                // other process state.
                                visibility = (it.processState == ProcessState.Loading).toVisibility()
                            }
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }
                },
                execute = { action ->
                    when (action) {
                        is Action.SetUserMessage -> {
                            // Replaces just the message inside the rating, in the background,
                            // leaving the other Rating fields and the process state untouched.
                            store.transformInBackground { it.copy(rating = it.rating.copy(message = action.message)) }
                                .toUnitTask()
                        }
                        // Starts the operation and returns a completed unit task at once;
                        // completion is not awaited, and progress is shown through processState
                        // instead.
                        Action.SendRating -> {
                            sendRating()
                            Unit.toUnitTask()
                        }
                    }
                }
            )
            // Soldering is optional. When present, every listed fragment lifecycle event maps to
            // null, so none of them becomes an Action for this component.
            soldering?.solder(component, mapFragmentAction = {
                when (it) {
                    is FragmentAction.OnCreate,
                    is FragmentAction.OnStart,
                    is FragmentAction.OnResume,
                    is FragmentAction.OnPause,
                    is FragmentAction.OnStop,
                    is FragmentAction.OnDestroyView,
                    is FragmentAction.OnDestroy,
                    is FragmentAction.OnActivityResult,
                    is FragmentAction.OnConfigurationChanged,
                    is FragmentAction.OnBackPressed -> null
                }
            })
            // The same component is returned whether or not it was soldered.
            return component
        }
    }
}
