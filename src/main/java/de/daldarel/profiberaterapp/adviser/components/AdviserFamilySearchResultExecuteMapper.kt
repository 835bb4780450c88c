/*
 * Derives the family search result child's execute arguments from the adviser's, paired with Unit.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.InjectionContext

internal object AdviserFamilySearchResultExecuteMapper : (InjectionContext, Any, AdviserComponent.ExecuteArgs) -> Pair<Unit, AdviserFamilySearchResultComponent.ExecuteArgs<Fragment>> {
  /**
   * parentState and injectionContext are ignored; only the fragment and adviser service are
   * carried over, so the child shares them with the parent.
   */
  override fun invoke(injectionContext: InjectionContext, parentState: Any, execute: AdviserComponent.ExecuteArgs) =
    Pair(
      Unit,
      AdviserFamilySearchResultComponent.ExecuteArgs<Fragment>(fragment = execute.fragment, adviserService = execute.adviserService)
    )
}
