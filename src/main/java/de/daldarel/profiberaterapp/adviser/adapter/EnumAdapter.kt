/*
 * Shows the enum values of one parameter, after filterByVisibilityWhenMoreThanThree, and marks the
 * selected value. Assigning parameter drives every update: a different parameter redraws the whole
 * list, while a new selection within the same parameter rebinds only the old and new selected
 * rows. Values with an image use a second row layout.
 */
package de.daldarel.profiberaterapp.adviser.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.AbstractParameterEnumItemComponent
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.ParameterEnumItemComponent
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.ParameterEnumItemWithImageComponent
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.model.filterByVisibilityWhenMoreThanThree

/**
 * A [RecyclerView.Adapter] for displaying the [GroupOrStep.Step.Parameter.EnumValue]s of a [GroupOrStep.Step.Parameter]
 */
class EnumAdapter(private val selectionListener: (GroupOrStep.Step.Parameter, String?) -> Unit) :
    Adapter<GroupOrStep.Step.Parameter.EnumValue, AbstractParameterEnumItemComponent.ParameterEnumItemComponentViewHolder>() {

    var parameter: Pair<GroupOrStep.Step.Parameter, GroupOrStep.Step.Parameter.EnumValue?>? =
        null
        set(value) {
            // An equal pair changes nothing and triggers no redraw.
            if (field == value) return
            // Same parameter, new selection: the old pair is captured before field changes, so the
            // first call refreshes the previously selected row and the second refreshes the new
            // one. Moving from a value at index 0 to one at index 2 notifies rows 0 and 2.
            if (field?.first == value?.first) {
                field?.let {
                    field = value
                    updateItem(it, it.first)
                    updateItem(value, it.first)
                }
            } else {
                field = value
                if (value != null) {
                    notifyDataSetChanged()
                }
            }
        }

    private fun updateItem(
        parameter: Pair<GroupOrStep.Step.Parameter, GroupOrStep.Step.Parameter.EnumValue?>?,
        param: GroupOrStep.Step.Parameter
    ) = parameter?.second?.let {
        // Indexes are looked up in the same filtered list that getItems returns, so they match
        // adapter positions; a null selection notifies nothing.
        notifyItemChanged(param.enumValues.filterByVisibilityWhenMoreThanThree().indexOf(it))
    }


    override fun getItems(): List<GroupOrStep.Step.Parameter.EnumValue> =
        parameter?.first?.enumValues?.filterByVisibilityWhenMoreThanThree().orEmpty()


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractParameterEnumItemComponent.ParameterEnumItemComponentViewHolder = if (viewType == 1) {
        ParameterEnumItemWithImageComponent().ImageViewHolder(parent)
    } else {
        ParameterEnumItemComponent().ViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: AbstractParameterEnumItemComponent.ParameterEnumItemComponentViewHolder,
        position: Int
    ) {
        parameter?.let {
            val value = getItems()[position]
            holder.bind(value, it.first, it.second == value, selectionListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItems()[position].image != null) {
            1
        } else {
            0
        }
    }
}
