/*
 * Adapts the multi-variant screen's arguments for the use-cases child component. The child gets no
 * render arguments, only execute arguments.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.firestop.selector.UseCasesFragment
import de.pelnora.common.util.flux.InjectionContext

internal object UseCasesArgsMapper :
        Function3<
                InjectionContext,
                UseCasesMultiProductVariantFragment.RenderArgs,
                UseCasesMultiProductVariantFragment.ExecuteArgs<*>,
                Pair<Unit, UseCasesFragment.ExecuteArgs<*>>> {
    override fun invoke(
            ctx: InjectionContext,
            args: UseCasesMultiProductVariantFragment.RenderArgs,
            execute: UseCasesMultiProductVariantFragment.ExecuteArgs<*>
    ): Pair<Unit, UseCasesFragment.ExecuteArgs<*>> {
        // The context and render args are ignored, and the child reuses the parent's fragment and
        // adviser service unchanged.
        return Unit to UseCasesFragment.ExecuteArgs(execute.fragment, execute.adviserService)
    }
}
