/*
 * Adds a primary-colored menu item to a possibly null Menu. It returns a DynamicMenuBuilder that
 * fires the supplied event and sets visibility from each state. It returns null when there is no
 * context.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu

import androidx.core.content.ContextCompat

import de.daldarel.profiberaterapp.R

import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder

fun <S : FeedbackSystemState<S, E, *>, E> Menu?.menuButton(
    context: Context?,
    title: Int = R.string.fc_finished,
    isButtonVisible: (S) -> Boolean = { true },
    clickedEvent: () -> E
): DynamicMenuBuilder<S, E>? {

    // Without a context nothing is added and null is returned; a null menu still yields a builder,
    // just with no item added.
    val button: DynamicMenuBuilder<S, E>? = context?.let { ctx ->
        this?.let {
            val text = ctx.getString(title)
            val spannableString = SpannableString(text)
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.colorPrimary)),
                0, text.length, 0
            )
            it.add(spannableString)?.apply {
                isVisible = true
                // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, keeping the button out of the overflow
                // menu.
                setShowAsAction(2)
            }
        }
        DynamicMenuBuilder<S, E> { _ ->
            triggers(clickedEvent())
            updatesWith { state ->
                isVisible = isButtonVisible(state)
            }
        }
    }
    return button
}
