/*
 * Wraps the event callback as a no-argument function whose every call sends
 * GoToRootDocumentationEvent.GoToRoot, for callers that expect a plain () -> Unit.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent

internal class ComposeLayoutGoToRoot(private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit) :
    () -> Unit {

    override operator fun invoke() {
      onEvent(GoToRootDocumentationEvent.GoToRoot)
    }
  }
