/*
 * Shows a dialog that asks the user for a star rating and reports it through
 * CustomerSatisfactionService. The dialog is built as a flux component. initState seeds State from
 * the "appStart" argument. onCreate passes render and execute args to createComponent, whose
 * execute block handles each Action against the store. Picking stars stores the rating and opens
 * RatingMessageDialogFragment with it. Cancelling by button, back press or dialog cancel stores
 * -1, sends the rating on a background executor, then dismisses.
 */
package de.daldarel.profiberaterapp.customer_rating

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.customer_rating.service.CustomerSatisfactionService
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.daldarel.profiberaterapp.util.defaultButton
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.DialogAction
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.ratingBar
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.koin.android.ext.android.inject

class RatingStarsDialogFragment : FluxDialogFragment<RatingStarsDialogFragment.State>() {
    /**
     * A restored State takes precedence; otherwise a fresh one is built from the "appStart"
     * argument, which falls back to 0 when there is no arguments bundle.
     */
    override fun initState(savedInstanceState: State?): State {
        return savedInstanceState
            ?: State.initState(appStart = arguments?.getInt("appStart") ?: 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The service is resolved eagerly through Koin's inject(...).value, and the component is
        // registered before super.onCreate runs.
        FluxDialogFragment.initializeComponent(
            this,
            savedInstanceState,
            RenderArgs(this),
            ExecuteArgs(this, inject<CustomerSatisfactionService>().value),
            Companion::createComponent
        )
        super.onCreate(savedInstanceState)

        // STYLE_NO_TITLE removes the dialog's title bar, so the title text view in the layout is
        // the only heading.
        setStyle(STYLE_NO_TITLE, R.style.ProfiTheme_Dialog)
    }

    /**
     * Cancel comes from the cancel button, the back press and the dialog's cancel event.
     * SetUserRating carries the RatingBar value.
     */
    sealed class Action : FluxComponent.Action {
        object Cancel : Action()
        class SetUserRating(val rating: Float) : Action()
    }

    /**
     * Only the Rating is kept, so the parcel layout is exactly Rating's own. writeToParcel and
     * CREATOR must stay in step with Rating's write and create methods.
     */
    data class State(
        val rating: Rating
    ) : FluxComponent.State, Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel
                                   , flags: Int) = with(out) {
            rating.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<State> {
                override fun createFromParcel(source: Parcel) = State(
                    Rating.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<out State?> = arrayOfNulls(size)
            }

            /**
             * Starts from Rating.NONE and changes only appStart. For example, openDialog(3)
             * produces Rating.NONE with appStart = 3.
             */
            fun initState(appStart: Int) = State(
                rating = Rating.NONE.copy(appStart = appStart)
            )
        }
    }

    /**
     * Gives the render block access to the fragment.
     */
    class RenderArgs<out F : DialogFragment> constructor(
        val fragment: F
    )

    /**
     * The execute block uses the fragment for dismissing, error handling and the activity, and
     * uses the service for the network call.
     */
    class ExecuteArgs<F : DialogFragment> constructor(
        override val fragment: F,
        val satisfactionService: CustomerSatisfactionService
    ) : HasFragment<F>

    companion object {
        /**
         * The arguments of a new fragment are null, so a fresh Bundle is normally created and
         * holds the single "appStart" int read back by initState.
         */
        fun openDialog(appStart: Int): RatingStarsDialogFragment {
            return RatingStarsDialogFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putInt("appStart", appStart)
                }
            }
        }

        /**
         * Reads the current State on Task.BACKGROUND_EXECUTOR and passes its Rating, with null as
         * the second argument, to customerSatisfaction. The follow-up receives the requiring
         * activity, and any error that reaches the lambda is handed to the fragment's handleError.
         */
        private fun <E : ExecuteArgs<F>, F : DialogFragment> ExecutionContext<out E, State, Action>.sendRating() {
            store
                .read(Task.BACKGROUND_EXECUTOR) {
                    args.satisfactionService.customerSatisfaction(
                        it.rating,
                        null
                    )
                }
                .continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) {
                    args.fragment.handleError(it)
                }
        }

        /**
         * Builds the view tree and the action handler for one component, then optionally maps
         * fragment and dialog lifecycle events onto Actions.
         */
        fun <F : DialogFragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<A, E, State, Action>,
            soldering: FluxDialogFragmentSolderingContext<Action>?
        ): FluxComponent {
            val component = capacitor.createComponent(
                render = {
                    frameLayout {
                        verticalLayout {
                            isClickable = false
                            padding = dip(16)
                            backgroundColorResource = R.color.white

                            // The title starts GONE, so the wrap-content column is measured
                            // without it. Long title text therefore cannot widen the dialog beyond
                            // the stars block.
                            val title = appCompatTextView {
                                visibility = View.GONE
                                textResource = R.string.user_satisfaction_title
                                setStyle(FischerTextStyle.H3())
                                singleLine = false
                            }
                            verticalLayout {
                                ratingBar(R.style.ProfiTheme_RatingBarStyle) {
                                    // With five stars and a step of 1, the dispatched rating is
                                    // always a whole number between 0 and 5.
                                    numStars = 5
                                    stepSize = 1f
                                    setIsIndicator(false)
                                    // Every change of the bar dispatches SetUserRating. Each
                                    // change therefore updates the store and opens a message
                                    // dialog.
                                    setOnRatingBarChangeListener(
                                        RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                                            dispatch(Action.SetUserRating(rating))
                                        })
                                }
                                    .lparams(
                                    width = wrapContent,
                                    height = wrapContent
                                )

                                linearLayout {
                                    appCompatTextView {
                                        textResource = R.string.min
                                        setStyle(FischerTextStyle.SubTitle2())
                                        isAllCaps = true
                                    }
                                    // This zero-height spacer takes all the remaining weight,
                                    // pushing the min label to the left edge and the max label to
                                    // the right edge.
                                    view()
                                        .lparams(
                                            width = wrapContent,
                                            height = 0,
                                            weight = 1f
                                        )
                                    appCompatTextView {
                                        textResource = R.string.max
                                        setStyle(FischerTextStyle.SubTitle2())
                                        isAllCaps = true
                                    }
                                }.lparams(
                                    width = matchParent,
                                    height = wrapContent
                                )
                                // The hint also starts GONE for the same measuring reason as the
                                // title, and is widened and shown by the layout listener below.
                                val storeHint = appCompatTextView {
                                    visibility = View.GONE
                                    textResource = R.string.user_satisfaction_no_store_hint
                                    setStyle(FischerTextStyle.SubTitle2())
                                    singleLine = false
                                }
                                    .lparams(
                                        width = wrapContent,
                                        height = wrapContent
                                    ) {
                                        verticalMargin = dip(8)
                                    }
                                // Once measured, size the title and hint to the stars layout width and show them
                                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        // The listener is removed first so it runs only once.
                                        // Making the views visible triggers another layout pass,
                                        // which would otherwise call it again.
                                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                                        // Here width resolves to the enclosing vertical layout
                                        // that holds the stars and labels, not to the listener.
                                        // Title and hint therefore wrap to that width instead of
                                        // stretching the dialog.
                                        title.layoutParams.width = width
                                        title.visibility = View.VISIBLE

                                        storeHint.layoutParams.width = width
                                        storeHint.visibility = View.VISIBLE
                                    }
                                })
                            }
                                .lparams(
                                    width = wrapContent,
                                    height = wrapContent
                                ) {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    verticalMargin = dip(16)
                                }

                            // The button sends the same Cancel as the back press and dialog
                            // cancel, so all three follow the same path.
                            defaultButton {
                                textResource = android.R.string.cancel
                                setOnClickAction(Action.Cancel)
                            }
                                .lparams(
                                    width = wrapContent,
                                    height = wrapContent
                                ) {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                        }
                            .lparams(
                                width = wrapContent,
                                height = wrapContent
                            ) {
                                gravity = Gravity.CENTER
                            }
                    }
                },
                execute = { action ->
                    when (action) {
                        // Cancel writes -1 as the rating, then sends it, then dismisses. Because
                        // continueWith runs whether or not the previous step failed, the dialog is
                        // dismissed even if the transform failed. sendRating returns Unit, so
                        // dismissal does not wait for the request to finish.
                        Action.Cancel -> store
                            .transformInBackground { store ->
                                store.copy(
                                    rating = store.rating.copy(
                                        rating = -1f
                                    )
                                )
                            }
                            .continueWith {
                                // Runs after the transform, so sendRating reads the state that
                                // already holds -1.
                                sendRating()
                            }
                            .continueWith {
                                // Dismisses through the fragment in the execute args, once the
                                // send has been started.
                                args.fragment.dismiss()
                            }
                        is Action.SetUserRating -> store
                            .transformInBackground { store ->
                                store.copy(
                                    rating = store.rating.copy(
                                        rating = action.rating
                                    )
                                )
                            }
                            .onSuccessResult {
                                // This runs only when the transform succeeded. It passes the
                                // updated Rating, for example with rating 4.0 after tapping the
                                // fourth star. It does nothing when navigationController is null.
                                navigationController?.showDialog(RatingMessageDialogFragment.newInstance(
                                    it.rating))
                            }
                            .toUnitTask()
                    }
                }
            )

            // Without a soldering context, no lifecycle or dialog events reach the component. With
            // one, only the back press and dialog cancel map to Cancel. Every other event,
            // including dismiss, maps to null.
            soldering?.solder(component, { action ->
                when (action) {
                    is FragmentAction.OnCreate -> null
                    is FragmentAction.OnStart -> null
                    is FragmentAction.OnResume -> null
                    is FragmentAction.OnPause -> null
                    is FragmentAction.OnStop -> null
                    is FragmentAction.OnDestroyView -> null
                    is FragmentAction.OnDestroy -> null
                    is FragmentAction.OnBackPressed -> Action.Cancel
                    is FragmentAction.OnActivityResult -> null
                    is FragmentAction.OnConfigurationChanged -> null
                }
            }, { action ->
                when (action) {
                    is DialogAction.OnDismiss -> null
                    is DialogAction.OnCancel -> Action.Cancel
                }
            })
            // The caller receives the component, wired to the soldering context if one was given.
            return component
        }
    }

}
