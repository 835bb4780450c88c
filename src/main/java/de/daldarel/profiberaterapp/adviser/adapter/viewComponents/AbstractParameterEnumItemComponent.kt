/*
 * Declares the shared base for step components that show one enum value of a parameter, adding a
 * minimum-value input and a unit label to the inherited step fields. Its abstract view holder
 * builds its item view with createView, and subclasses choose which bind overload the caller uses.
 */
package de.daldarel.profiberaterapp.adviser.adapter.viewComponents

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

import org.jetbrains.anko.AnkoContext

abstract class AbstractParameterEnumItemComponent: AbstractStepComponent<GroupOrStep.Step.Parameter.EnumValue>() {
    lateinit var minValue: AppCompatEditText
    lateinit var unit: AppCompatTextView

    /**
     * Being inner, each holder needs a component instance, and it builds its own item view from
     * the parent's context.
     */
    abstract inner class ParameterEnumItemComponentViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(createView(AnkoContext.create(parent.context, parent, false))) {
        /**
         * The selection listener receives the parameter and an optional minimum value string.
         */
        abstract fun bind(enumValue: GroupOrStep.Step.Parameter.EnumValue, parameter: GroupOrStep.Step.Parameter, selected: Boolean, selectionListener: (parameter: GroupOrStep.Step.Parameter, minValue: String?) -> Unit)

        /**
         * In this overload, value and the listener's parameter and minValue arguments may be null.
         */
        abstract fun bind(choice: GroupOrStep.Step.Choice, parameter: GroupOrStep.Step.Parameter, choiceListener: (choice: GroupOrStep.Step.Choice, parameter: GroupOrStep.Step.Parameter?, minValue: String?) -> Unit, selected: Boolean, value: String?)
    }
}
