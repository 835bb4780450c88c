/*
 * Bundles a fragment, one view-model state snapshot and an event callback into a composable
 * invokable; each invocation draws the fragment's ComposeLayout with that same state and callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel

internal class ComposeContent(
    private val fragment: CdEditFirestopDocumentFragment,
    private val state: CdEditFirestopDocumentViewModel.State,
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit
) {

    @Composable
    operator fun invoke() {
      fragment.ComposeLayout(state, onEvent)
    }
  }
