/*
 * Renders an enum-type step parameter as a header row with a title and a hint label, a shaded
 * description text, and a grid of selectable values. The view holder's bind turns a parameter and
 * its stored value string into a pair of the parameter and its matching enum value, and assigns
 * that pair as the component's data. The onUpdate block in render then rebuilds the grid's layout
 * manager and adapter from the pair. Selections leave through selectionListener, which each new
 * adapter receives unchanged.
 */
package de.daldarel.profiberaterapp.adviser.adapter.viewComponents

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.adapter.EnumAdapter
import de.daldarel.profiberaterapp.adviser.adapter.ParameterViewHolder
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.decorations.GridItemDecoration
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.styledRecyclerView
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import kotlin.math.min

/**
 * When gridSpanCount is non-null, it sets the column count regardless of how many values the
 * parameter has.
 */
class ParameterEnumComponent(val selectionListener: (GroupOrStep.Step.Parameter, String?) -> Unit,
                             val gridSpanCount: Int?) :
    AbstractStepComponent<Pair<GroupOrStep.Step.Parameter, GroupOrStep.Step.Parameter.EnumValue?>>() {

    override fun ReusableComponent.ComponentContext<ViewGroup, Pair<GroupOrStep.Step.Parameter, GroupOrStep.Step.Parameter.EnumValue?>>.render(): View =
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                relativeLayout {
                    title = appCompatTextView {
                        textSizeDimen = R.dimen.adviser_item_title
                        textColorResource = R.color.colorPrimary
                    }
                    hintButton = appCompatTextView {
                        text = context.getString(R.string.hint)
                        textColorResource = R.color.colorTextNormal
                    }.lparams {
                        alignParentEnd()
                        gravity = Gravity.BOTTOM
                    }
                }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                // The description text spans the full width with an 8dp gap above and below, so it
                // sits between the header row and the grid.
                descriptionAndHint = appCompatTextView {
                    textSizeDimen = R.dimen.adviser_item_text
                    backgroundResource = R.color.colorLightGray
                    padding = dip(8)
                }.lparams(matchParent, wrapContent) {
                    verticalMargin = dip(8)
                }
                styledRecyclerView {
                    // The grid does not take part in nested scrolling and cannot take focus
                    // itself.
                    isNestedScrollingEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isTransitionGroup = true
                    addItemDecoration(
                        GridItemDecoration(
                            dip(8),
                            includeEdge = false
                        )
                    )

                    // The span count is recomputed from the pair on each update. For example, 5
                    // values give min(3, 5) = 3 columns, 2 values give 2, and 0 values fall back
                    // to 2. A gridSpanCount of 4 overrides all of these. If the pair is null, no
                    // layout manager is set here.
                    onUpdate { previousData ->
                        previousData?.first?.enumValues?.size?.let { size ->
                            // Without an explicit span count, use at most three columns
                            layoutManager =
                                GridLayoutManager(context,
                                                        gridSpanCount ?: min(3, size.takeIf { it > 0 } ?: 2),
                                                        GridLayoutManager.VERTICAL, false)
                        }
                        // A new adapter is built on every update instead of reusing the previous
                        // one, so it always holds the latest pair, even a null one.
                        adapter = EnumAdapter(
                            selectionListener
                        ).apply {
                            parameter = previousData
                        }
                    }
                }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            }

    inner class ViewHolder(parent: ViewGroup) :
        ParameterViewHolder<Pair<GroupOrStep.Step.Parameter, GroupOrStep.Step.Parameter.EnumValue?>, ParameterEnumComponent>(
            this@ParameterEnumComponent,
            parent
        ) {
        /**
         * Enum ids are compared with parameterValue, and the first match is used. The second
         * element of the pair is null when no id equals parameterValue.
         */
        override fun bind(
            groupOrStep: GroupOrStep.Step.Parameter,
            parameterValue: String?
        ) {
            bindStep(groupOrStep, component)
            // The component's data is the pair the render block receives.
            this@ParameterEnumComponent.data =
                groupOrStep to groupOrStep.enumValues.find { it.id == parameterValue }

        }
    }
}
