/*
 * Wraps CategoryFragment.Companion.createComponent as a function object, so the component factory
 * can be passed wherever a Function2 from capacitor and optional soldering context to
 * FluxComponent is expected.
 */
package de.daldarel.profiberaterapp.catalog.category

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

/**
 * Function class referencing the createComponent function
 * of the given CategoryFragment.Companion instance
 *
 * @see FluxCapacitor
 * @see ExecuteArgs
 * @see FluxComponent
 */
class CreateComponentReference(private val receiver: CategoryFragment.Companion)
    :Function2<FluxCapacitor<Unit, ExecuteArgs<CategoryFragment>, State, Action>,
    FluxFragmentSolderingContext<State, Action>?, FluxComponent> {

    /**
     * Both arguments are forwarded unchanged, including a null context; the receiver alone decides
     * how the component is built.
     */
    override fun invoke(
            capacitor: FluxCapacitor<Unit, ExecuteArgs<CategoryFragment>, State, Action>,
            context: FluxFragmentSolderingContext<State, Action>?) = receiver.createComponent(capacitor, context)
}
