/*
 * Builds the lazy list contents as a function of LazyListScope, adding a single item whose body
 * creates an ItemContent from the fragment, state and callback and calls its Content extension.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.lazy.LazyListScope

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

internal class LazyListContent(
  private val fragment: CmEditSiteFragment,
  private val state: CmEditSiteViewModel.State,
  private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    with(scope) {
      item {
        with(ItemContent(fragment, state, onEvent)) {
          Content()
        }
      }
    }
  }
}
