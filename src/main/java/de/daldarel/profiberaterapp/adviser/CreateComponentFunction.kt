/*
 * Wraps the companion's component factory in a two-argument function object, so code that expects
 * a Function2 from a capacitor and an optional soldering context to a FluxComponent can use it.
 * Each invocation forwards both arguments unchanged to the held companion receiver and returns its
 * result.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment.Action
import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment.ExecuteArgs
import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment.RenderArgs
import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

// Delegates to Companion.createComponent so it can be passed as a component factory.
private class CreateComponentFunction(
    private val receiver: UseCasesMultiProductVariantFragment.Companion
) : Function2<
        FluxCapacitor<RenderArgs, UseCasesMultiProductVariantFragment.ExecuteArgs<UseCasesMultiProductVariantFragment>, State, Action>,
        FluxFragmentSolderingContext<State, Action>?,
        FluxComponent> {

    /**
     * The context is nullable and is passed through as is, so any handling of null is left to
     * createComponent.
     */
    override fun invoke(
        capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<UseCasesMultiProductVariantFragment>, State, Action>,
        context: FluxFragmentSolderingContext<State, Action>?
    ): FluxComponent =
        receiver.createComponent(capacitor, context)
}
