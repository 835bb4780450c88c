/*
 * Builds a start-screen flux component: a full-screen image with a bottom panel holding a title, a
 * subtitle and a red start button whose instruction text starts hidden under a red overlay. A
 * RevealSwipeHint action sets animateSwipeHint in the store, and the render's state listener then
 * runs an animation that slides an arrow icon across the button, shrinks the overlay to uncover
 * the text, and completes a shared TaskCompletionSource. The execute chain waits on that source
 * before setting the flag back to false. StartButtonClicked finishes at once with a unit task.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import bolts.Task
import bolts.TaskCompletionSource
import de.daldarel.profiberaterapp.R
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko.alignBottom
import org.jetbrains.anko.alignLeft
import org.jetbrains.anko.alignTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AdviserStartComponent {
    /**
     * Actions handled by execute; clicks on the start button dispatch StartButtonClicked, while
     * RevealSwipeHint has to be sent from elsewhere.
     */
    sealed class Action : FluxComponent.Action {
        object RevealSwipeHint : Action()
        object StartButtonClicked : Action()
    }

    @Parcelize
    data class State(override val title: String, @Transient val animateSwipeHint: Boolean = false) : FluxComponent.TitledState

    companion object {

        fun <RA, E> createComponent(capacitor: FluxCapacitor<RA, out E, State, Action>): FluxComponent {
            // Shared between execute and the animation callbacks: execute replaces it on each
            // RevealSwipeHint, and the animation end completes it. It is null until the first
            // reveal.
            var completionSource: TaskCompletionSource<Unit>? = null

            // Runs in three stages. First the icon slides right by the overlay's width. Then it
            // scales up and lifts in 300 ms. Finally the overlay's width animates to 0 in 500 ms
            // while the icon follows its shrinking edge.
            fun executeAnimation(context: Context, viewToReveal: View, iconMore: View) {
                iconMore.visibility = View.INVISIBLE
                viewToReveal.visibility = View.VISIBLE

                // The extra scale grows with screen density. At density 2 it is 0.4, so scaleXBy
                // takes a scale of 1 to 1.4, and the later scaleXBy(-scale) brings it back to 1.
                val scale = 0.2F * context.resources.displayMetrics.density

                // Kept so the overlay can be restored to full width after it has been shrunk to 0.
                val originalWidth = viewToReveal.width
                val translateDeltaPx = originalWidth.toFloat()
                iconMore.animate()
                    .translationX(translateDeltaPx)
                    .withEndAction {
                        // The icon is kept invisible while it slides, and is only shown once it
                        // sits at the overlay's edge.
                        iconMore.visibility = View.VISIBLE
                        iconMore.animate()
                            .scaleXBy(scale)
                            .scaleYBy(scale)
                            .translationZ(context.dip(20).toFloat())
                            .setDuration(300)
                            .withEndAction {
                                // Counts down from the overlay's current width; for example, a
                                // width of 300 px steps down to 0 over 500 ms.
                                ValueAnimator.ofInt(viewToReveal.width, 0).apply {
                                    addUpdateListener {
                                        val animatedValue = it.animatedValue as Int
                                        // The new width only takes effect after requestLayout,
                                        // which is why it is called on every frame.
                                        viewToReveal.layoutParams.width = animatedValue
                                        viewToReveal.requestLayout()

                                        // Keeps the icon at the overlay's moving right edge by
                                        // matching its translation to the remaining width.
                                        iconMore.translationX = animatedValue.toFloat()

                                        // Only the last frame reaches 0, so the shrink back to
                                        // normal size runs once, in 100 ms.
                                        if (animatedValue == 0) {
                                            iconMore.animate().scaleXBy(-scale).scaleYBy(-scale).setDuration(100).start()
                                        }
                                    }

                                    addListener(object : Animator.AnimatorListener {
                                        override fun onAnimationRepeat(animation: Animator?) {}
                                        override fun onAnimationEnd(animation: Animator?) {
                                            // Hiding the overlay leaves the instruction text
                                            // visible. Restoring its width means the next reveal,
                                            // which makes the overlay visible again, starts from
                                            // full width.
                                            viewToReveal.visibility = View.INVISIBLE
                                            // Reset
                                            viewToReveal.layoutParams.width = originalWidth
                                            // trySetResult does not throw if the task has already
                                            // completed. Completing it lets the execute chain move
                                            // on and clear animateSwipeHint.
                                            completionSource?.trySetResult(Unit)
                                        }
                                        override fun onAnimationCancel(animation: Animator?) {}
                                        override fun onAnimationStart(animation: Animator?) {}
                                    })
                                    setDuration(500).start()
                                }
                            }
                            .start()
                    }.start()
            }

            // Before the first layout pass the overlay's size is unknown, so the animation is put
            // off until the first global layout. This happens only when both its height and width
            // are non-positive. The listener removes itself, so it fires once.
            fun animate(context: Context, waitForLayout: View, iconMore: View) {
                if (waitForLayout.height <= 0 && waitForLayout.width <= 0) {
                    waitForLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            waitForLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            executeAnimation(context, waitForLayout, iconMore)
                        }
                    })
                } else {
                    executeAnimation(context, waitForLayout, iconMore)
                }
            }

            // render builds the view tree and registers state listeners; execute maps each action
            // to a Task.
            return capacitor.createComponent(
                render = {
                    val renderContext = this
                    renderContext.frameLayout {
                        appCompatImageView {
                            // CENTER_CROP fills the frame with the start image, cropping whatever
                            // overflows.
                            scaleType = ImageView.ScaleType.CENTER_CROP

                            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // Set the start image only after the first layout pass.
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                                    setImageResource(R.drawable.adviser_start)
                                }
                            })
                        }

                        // The bottom panel sits over the image on a translucent gray background.
                        verticalLayout {
                            setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightGrayTransparent))
                            padding = dip(24)

                            appCompatTextView {
                                text = context.getString(R.string.adviser_start_screen_title)
                                textSize = 21F
                                textColorResource = R.color.colorPrimary
                            }

                            appCompatTextView {
                                text = context.getString(R.string.adviser_start_screen_subtitle)
                            }.lparams {
                                bottomMargin = dip(16)
                                topMargin = dip(16)
                            }

                            // Both this row and the inner relative layout dispatch
                            // StartButtonClicked, so a click anywhere on the button sends it.
                            linearLayout {
                                padding = dip(8)
                                backgroundColorResource = R.color.colorFischerRed
                                isClickable = true
                                setOnClickAction(Action.StartButtonClicked)

                                // The arrow icon stays invisible until executeAnimation shows it.
                                // Its elevation of 1 lets it draw above the overlay as it moves.
                                val iconMore = appCompatImageView {
                                    setImageDrawable(renderContext.ctx.tintVectorDrawable(de.pelnora.common.R.drawable.ic_icon_more, R.color.white))
                                    visibility = View.INVISIBLE
                                    elevation = 1F
                                }.lparams {
                                    gravity = Gravity.CENTER_VERTICAL
                                    width = wrapContent
                                    height = wrapContent
                                }

                                relativeLayout {
                                    setOnClickAction(Action.StartButtonClicked)

                                    val tv = appCompatTextView {
                                        // The id lets the overlay's alignBottom, alignLeft and
                                        // alignTop rules refer to the text view.
                                        id = android.R.id.text1
                                        text = context.getString(R.string.adviser_start_screen_instruction)
                                        textColorResource = R.color.colorTextWhite
                                        visibility = View.VISIBLE
                                    }.lparams {
                                        width = wrapContent
                                        height = wrapContent
                                    }

                                    // Red overlay that hides the instruction until the swipe hint reveals it
                                    view {
                                        setBackgroundColor(ContextCompat.getColor(context, R.color.colorFischerRed))
                                    }.lparams {
                                        // Aligning to the text's top, bottom and left edges makes
                                        // the overlay cover exactly the instruction text.
                                        alignBottom(tv)
                                        alignLeft(tv)
                                        alignTop(tv)

                                        width = matchParent
                                        height = matchParent
                                    }.also {
                                        // Runs on every state change, and starts the animation
                                        // only while animateSwipeHint is true. The flag is reset
                                        // once the animation ends, so the animation is not
                                        // repeated.
                                        renderContext.onStateChanged(it) { state ->
                                            if (state.animateSwipeHint) {
                                                animate(renderContext.ctx, it, iconMore)
                                            }
                                        }
                                    }
                                }.lparams {
                                    // Centers the text area vertically next to the icon inside the
                                    // red row.
                                    gravity = Gravity.CENTER_VERTICAL
                                    width = wrapContent
                                    height = wrapContent
                                }
                            }
                        }.lparams(width = matchParent) {
                            // Pins the panel to the bottom of the frame, 48 dp above the bottom
                            // edge, with 16 dp side margins.
                            gravity = Gravity.BOTTOM
                            marginStart = dip(16)
                            marginEnd = dip(16)
                            bottomMargin = dip(48)
                        }
                    }
                },
                execute = { action ->
                    val executionContext = this
                    when (action) {
                        is Action.StartButtonClicked -> TaskExtensions.unit
                        is Action.RevealSwipeHint -> {
                            // A fresh source is created for each reveal, and the animation end
                            // completes it.
                            completionSource = TaskCompletionSource()

                            // The order is: set the flag to true, which triggers the animation
                            // through onStateChanged; then wait for the animation; then set the
                            // flag back to false.
                            executionContext.store
                                .transform { it.copy(animateSwipeHint = true) }
                                .onSuccessResultTask {
                                    // If the source is null, Task.forResult(Unit) lets the chain
                                    // go on at once instead of waiting.
                                    completionSource?.task ?: Task.forResult(Unit)
                                }
                                .onSuccessResultTask {
                                    // Clearing the flag keeps later state changes from restarting
                                    // the animation, and toUnitTask gives the action a Unit
                                    // result.
                                    executionContext.store.transform { it.copy(animateSwipeHint = false) }.toUnitTask()
                                }
                        }
                    }
                }
            )
        }
    }
}
