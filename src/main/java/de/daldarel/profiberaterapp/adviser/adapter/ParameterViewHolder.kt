/*
 * Base view holder for parameter components, whose bound values are strings.
 */
package de.daldarel.profiberaterapp.adviser.adapter

import android.view.ViewGroup

import de.daldarel.profiberaterapp.adviser.adapter.viewComponents.AbstractStepComponent
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

import org.jetbrains.anko.AnkoContext

/**
 * Builds the item view from the component using the parent's context without attaching it to the
 * parent, and keeps the component so subclasses can reach its widgets.
 */
abstract class ParameterViewHolder<D : Any, T : AbstractStepComponent<D>>(
    val component: T,
    parent: ViewGroup
) : StepViewHolder<GroupOrStep.Step.Parameter, @JvmSuppressWildcards String>(
    component.createView(
        AnkoContext.create(
            parent.context,
            parent,
            false
        )
    )
)
