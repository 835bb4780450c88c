/*
 * Shows a list of adviser steps in a RecyclerView, where each entry is either a parameter with its
 * selected value (Left) or a choice entry (Right). getItemViewType maps each entry to a view type,
 * onCreateViewHolder builds the matching component holder for that type, and onBindViewHolder
 * binds the entry's two parts and sets edge padding. Assigning a different items list redraws the
 * whole list.
 */
package de.daldarel.profiberaterapp.adviser.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import arrow.core.Either

import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.ChoiceComponent
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.ParameterEnumComponent
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.ParameterRangeComponent
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

import org.jetbrains.anko.dip

class GroupAdapter(
    private val selectionListener: (GroupOrStep.Step.Parameter, String?) -> Unit,
    private val choiceListener: (choice: GroupOrStep.Step.Choice, parameter: GroupOrStep.Step.Parameter?, parameterValue: String?) -> Unit,
    private val gridSpanCount: Int? = null
) : RecyclerView.Adapter<StepViewHolder<GroupOrStep.Step, *>>() {

    /**
     * The new list is compared by equality first, so assigning an equal list skips the full
     * notifyDataSetChanged rebind.
     */
    var items: List<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>> = listOf()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * These numbers must match the cases in onCreateViewHolder; a STRING parameter yields 1, and
     * creating a holder for 1 throws.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = items[position]) {
            is Either.Right -> 3
            is Either.Left -> when (item.value.first.dataType) {
                GroupOrStep.Step.Parameter.DataType.NUMBER -> 0
                GroupOrStep.Step.Parameter.DataType.STRING -> 1
                GroupOrStep.Step.Parameter.DataType.BOOLEAN, GroupOrStep.Step.Parameter.DataType.ENUM -> 2
            }
        }

    /**
     * The cast is needed because S is declared in, so a holder for Parameter is not a
     * StepViewHolder of Step; it relies on getItemViewType pairing each entry with the holder
     * built for its kind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StepViewHolder<GroupOrStep.Step, *> =
        when (viewType) {
            0 -> ParameterRangeComponent(selectionListener).ViewHolder(parent)
            1 -> throw NotImplementedError()
            2 -> ParameterEnumComponent(selectionListener, gridSpanCount).ViewHolder(parent)
            3 -> ChoiceComponent(choiceListener).ViewHolder(parent)
            else -> throw Exception("Type not implemented.")
        } as StepViewHolder<GroupOrStep.Step, *>

    override fun getItemCount(): Int = items.size

    /**
     * In both branches the first element is bound as the step and the second as its value, which
     * is either the parameter's selected string or the choice element.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: StepViewHolder<GroupOrStep.Step, *>, position: Int) {
        when (val item = items[position]) {
            is Either.Right -> item.value.let { (step, choice) ->
                (holder as StepViewHolder<GroupOrStep.Step, Any?>).bind(step, choice)
                holder.itemView.setItemPadding(position)
            }
            is Either.Left -> item.value.let { (step, parameter) ->
                (holder as StepViewHolder<GroupOrStep.Step, Any?>).bind(step, parameter)
                holder.itemView.setItemPadding(position)
            }
        }
    }

    /**
     * Every item gets 16dp side padding; only the first gets 16dp on top and only the last gets
     * 64dp at the bottom, so a single item gets both.
     */
    private fun View.setItemPadding(position: Int) = setPadding(
        context.dip(16),
        if (position == 0) context.dip(16) else 0,
        context.dip(16),
        if (position == itemCount - 1) context.dip(64) else 0
    )
}
