/*
 * Renders one choice step of the adviser as a vertical white block: a title row with a hint label,
 * a grey description box and a nested list driven by ChoiceAdapter. The component's data is the
 * choice paired with an optional GroupOrStepPair. Its inner ViewHolder builds the view through
 * createView, then binds the step fields and sets that pair. Events from the list reach the
 * choiceListener given to the constructor, together with an optional parameter and minimum value.
 */
package de.daldarel.profiberaterapp.adviser.adapter.viewComponents

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.adapter.ChoiceAdapter
import de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair
import de.daldarel.profiberaterapp.adviser.adapter.StepViewHolder
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.ItemDecorator
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.styledRecyclerView

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

/**
 * The listener is passed unchanged to the ChoiceAdapter created in render; its parameter and
 * minValue arguments may be null.
 */
class ChoiceComponent(private val choiceListener: (choice: GroupOrStep.Step.Choice, parameter: GroupOrStep.Step.Parameter?, minValue: String?) -> Unit)
    : AbstractStepComponent<Pair<GroupOrStep.Step.Choice, GroupOrStepPair?>>() {
    /**
     * Assigned in render to the nested list of this step.
     */
    private lateinit var recyclerView: RecyclerView

    override fun ComponentContext<ViewGroup, Pair<GroupOrStep.Step.Choice, GroupOrStepPair?>>.render(): View =
        linearLayout {
            // Full width with wrapped height, so the block grows with its description and list.
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            orientation = LinearLayout.VERTICAL

            linearLayout {
                orientation = LinearLayout.VERTICAL
                backgroundColorResource = R.color.white
                layoutTransition = LayoutTransition() // animate layout changes

                linearLayout {
                    orientation = LinearLayout.HORIZONTAL

                    title = appCompatTextView {
                            textSizeDimen = R.dimen.adviser_item_title
                            textColorResource = R.color.colorPrimary
                        }

                        // The hint label sits beside the title, and both leftMargin and
                        // marginStart are set to give the same 8dp gap.
                        hintButton = appCompatTextView {
                            text = context.getString(R.string.hint)
                            textColorResource = R.color.colorTextNormal
                        }.lparams{
                            leftMargin = dip(8)
                            marginStart = dip(8)
                        }
                    }

                // The description box spans the full width, with 8dp inner padding and 8dp above
                // and below, separating it from the title row and the list.
                descriptionAndHint = appCompatTextView {
                    textSizeDimen = R.dimen.adviser_item_text
                    setBackgroundResource(R.color.colorLightGray)
                    padding = dip(8)
                }.lparams(matchParent, wrapContent) {
                    verticalMargin = dip(8)
                }

                recyclerView = styledRecyclerView {
                    // With nested scrolling off, the inner list does not take scroll gestures for
                    // itself and moves with the surrounding scroll container.
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(ItemDecorator(ctx))
                    val choiceAdapter = ChoiceAdapter(choiceListener)
                    // Each value the adapter reports through onUpdate is written to choice.
                    choiceAdapter.onUpdate { choice = it }
                    adapter = choiceAdapter
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, wrapContent)
        }

    /**
     * Inner, so that createView and bindStep work on this component's views; every holder creates
     * its own item view.
     */
    inner class ViewHolder(parent: ViewGroup)
        : StepViewHolder<GroupOrStep.Step.Choice, GroupOrStepPair>(createView(AnkoContext.create(parent.context, parent, false))) {
        override fun bind(groupOrStep: GroupOrStep.Step.Choice, parameterValue: GroupOrStepPair?) {
            // bindStep receives this component so that it can fill the step fields; the data pair
            // is set only afterwards.
            super.bindStep(groupOrStep, this@ChoiceComponent)
            // The pair matches the component's data type; when parameterValue is null, the data
            // becomes Pair(choice, null).
            data = Pair(groupOrStep, parameterValue)
        }
    }
}
