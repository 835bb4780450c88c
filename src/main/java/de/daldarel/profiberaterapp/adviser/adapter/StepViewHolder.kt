/*
 * Base view holder for steps, whose bind receives a step and its optional value. bindStep fills
 * the header shared by step components, with a title and a hint button that expands or collapses
 * the description and hint text.
 */
package de.daldarel.profiberaterapp.adviser.adapter

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.AbstractStepComponent
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.extensions.toVisibility

import org.jetbrains.anko.dip

abstract class StepViewHolder<in S : GroupOrStep.Step, V>(
    view: View
) : RecyclerView.ViewHolder(view) {

    abstract fun bind(groupOrStep: S, parameterValue: V?)

    protected fun bindStep(
        step: GroupOrStep.Step,
        stepComponent: AbstractStepComponent<*>
    ) {
        stepComponent.apply {

            // Each bind resets to the collapsed arrow and hidden text, since a recycled holder
            // would otherwise keep the previous item's expanded state.
            setHintDrawable(false)

            title.text = step.name

            hintButton.visibility = (!step.hint.isNullOrEmpty() || !step.description.isNullOrEmpty()).toVisibility()

            // The listener is set again on every bind, so it toggles this item's text and flips
            // the arrow to match.
            hintButton.setOnClickListener {
                descriptionAndHint.visibility =
                    if (descriptionAndHint.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                setHintDrawable(descriptionAndHint.visibility == View.VISIBLE)
            }

            descriptionAndHint.text = step.concatDescriptionAndHint()

            descriptionAndHint.visibility = View.GONE
        }
    }

    private fun AbstractStepComponent<*>.setHintDrawable(expand: Boolean) {
        val context = hintButton.context
        val drawable =
            ContextCompat.getDrawable(
                context,
                if (expand) R.drawable.ic_circled_arrow_up
                else R.drawable.ic_circled_arrow_down
            )?.apply {
                // setCompoundDrawables draws using the drawable's bounds, so they are set here to
                // a 20dp square, and the arrow sits on the right.
                setBounds(
                    0,
                    0,
                    context.dip(20),
                    context.dip(20)
                )
            }
        hintButton.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Description and hint are separated by a blank line only when both are non-empty. For
     * example, description A and hint B give A, two newlines, then B, while neither gives an empty
     * string.
     */
    private fun GroupOrStep.Step.concatDescriptionAndHint(): String = buildString {
        if (!description.isNullOrEmpty()) {
            append(description)
            if (!hint.isNullOrEmpty()) {
                append("\n\n")
            }
        }
        if (!hint.isNullOrEmpty()) {
            append(hint)
        }
    }
}
