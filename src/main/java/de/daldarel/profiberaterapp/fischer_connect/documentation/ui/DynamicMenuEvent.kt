/*
 * A stateless singleton function that always returns the save-site UI event without sending it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event

internal object DynamicMenuEvent : Function0<Event> {
    override
    fun invoke(): Event {
        return Event.Ui.SaveSite
    }
}
