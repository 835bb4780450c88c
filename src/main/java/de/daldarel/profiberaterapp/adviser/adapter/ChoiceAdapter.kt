/*
 * Lists the parameters a choice offers and marks the one currently chosen. Assigning choice
 * replaces the data and redraws the whole list. Each row gets the choice and choiceListener, so a
 * tap is reported together with the choice it belongs to.
 */
package de.daldarel.profiberaterapp.adviser.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.AbstractParameterEnumItemComponent
import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.ParameterEnumItemComponent
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

/**
 * A [RecyclerView.Adapter] for the list to choose the value of a [GroupOrStep.Step.Parameter] in case of a [GroupOrStep.Step.Choice]
 */
class ChoiceAdapter(private val choiceListener: (choice: GroupOrStep.Step.Choice, value: GroupOrStep.Step.Parameter?, key: String?) -> Unit) :
    Adapter<GroupOrStep.Step.Parameter, AbstractParameterEnumItemComponent.ParameterEnumItemComponentViewHolder>() {

    var choice: Pair<GroupOrStep.Step.Choice, GroupOrStepPair?>? = null
        set(value) {
            field = value
            if (value != null) {
                notifyDataSetChanged()
            }
        }


    /**
     * With no choice set the list is empty and getItemCount is 0.
     */
    override fun getItems(): List<GroupOrStep.Step.Parameter> = choice?.first?.choices.orEmpty()
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AbstractParameterEnumItemComponent.ParameterEnumItemComponentViewHolder =
        ParameterEnumItemComponent().ViewHolder(parent)

    override fun onBindViewHolder(
        holder: AbstractParameterEnumItemComponent.ParameterEnumItemComponentViewHolder,
        position: Int
    ) {
        // A row counts as selected when its parameter equals the first element of the stored
        // selection pair; that pair's second element is passed as value and may be null.
        val item = getItems()[position]
        choice?.let {
            holder.bind(
                it.first,
                item,
                choiceListener,
                selected = item == this.choice?.second?.first,
                value = choice?.second?.second
            )
        }
    }
}
