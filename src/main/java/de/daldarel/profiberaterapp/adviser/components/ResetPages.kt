package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.FluxCapacitor

import kotlin.Unit
import kotlin.jvm.internal.Ref

/**
 * Resets the pages of the adviser and refills the pages based on the given adviser state.
 */
private class ResetPages(
        private val setPages: Ref.ObjectRef<((List<PageCalculator.Page>?) -> Unit)?>,
        private val getPages: Ref.ObjectRef<(() -> List<PageCalculator.Page>)?>,
        private val capacitor: FluxCapacitor) : (AdviserComponent.State) -> Unit {
  /**
   * The list is emptied first so createPagesIfNecessary finds no pages and rebuilds them from the
   * given state.
   */
  override fun invoke(state: AdviserComponent.State) {
    // Reset list
    setPages.element?.invoke(emptyList())

    // (re-)Recreate pages
    createPagesIfNecessary(getPages, setPages, capacitor, state)
  }
}
