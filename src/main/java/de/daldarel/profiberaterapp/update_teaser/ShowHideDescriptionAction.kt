/*
 * Wraps onEvent as a no-argument function that sends Ui.ShowHideDescription each time it is
 * called.
 */
package de.daldarel.profiberaterapp.update_teaser

import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel.Event
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel.Event.Ui

private class ShowHideDescriptionAction(
  private val onEvent: (Event) -> Unit
) : Function0<Unit> {
  override operator fun invoke(): Unit {
    onEvent(Ui.ShowHideDescription)
  }
}
