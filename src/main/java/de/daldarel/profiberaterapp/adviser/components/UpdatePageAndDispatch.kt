package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor

import kotlin.jvm.internal.Ref

/**
 * Creates the pages of the adviser if necessary and dispatches a UI action to update the current
 * page.
 */
private class UpdatePageAndDispatch(
        private val context: ExecutionContext<*, AdviserComponent.State, AdviserComponent.Action>,
        private val getPages: Ref.ObjectRef<(() -> List<PageCalculator.Page>)?>,
        private val setPages: Ref.ObjectRef<((List<PageCalculator.Page>?) -> Unit)?>,
        private val capacitor: FluxCapacitor<*, *, AdviserComponent.State, AdviserComponent.Action>) : (AdviserComponent.State) -> Task<*> {
  override fun invoke(state: AdviserComponent.State): Task<*> {
    // Ensures pages exist before UpdatePage is dispatched for state.page. The refs are shared, so
    // other holders see the pages created here.
    createPagesIfNecessary(getPages, setPages, capacitor, state)
    return context.dispatch(AdviserComponent.Action.UpdatePage(state.page))
  }
}
