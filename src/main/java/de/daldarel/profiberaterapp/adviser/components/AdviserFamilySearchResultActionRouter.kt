/*
 * Translates actions raised by the family search result child into adviser component actions. Only
 * opening a product family and going back are forwarded; every other child action returns null, so
 * the parent does nothing for it.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task
import de.pelnora.common.util.flux.PeekingContext

internal object AdviserFamilySearchResultActionRouter : (PeekingContext<AdviserComponent.Action>, AdviserFamilySearchResultComponent.Action) -> Task<Unit>? {
  /**
   * The category fixing advice is passed on unchanged, and the parent then opens the family by its
   * category id.
   */
  override fun invoke(context: PeekingContext<AdviserComponent.Action>, action: AdviserFamilySearchResultComponent.Action) = when (action) {
    is AdviserFamilySearchResultComponent.Action.OpenProductFamily ->
      context.dispatch(AdviserComponent.Action.OpenProductFamily(action.categoryFixingAdvice))
    is AdviserFamilySearchResultComponent.Action.LoadProductFamilies -> null
    AdviserFamilySearchResultComponent.Action.GoBack ->
      context.dispatch(AdviserComponent.Action.GoBack)
    AdviserFamilySearchResultComponent.Action.Clear -> null
    AdviserFamilySearchResultComponent.Action.ShowAdviserFamilySearchResultComponent -> null
    AdviserFamilySearchResultComponent.Action.ShowAllResults -> null
    is AdviserFamilySearchResultComponent.Action.ShowMoreResultsLayout -> null
  }
}
