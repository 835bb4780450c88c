/*
 * Wraps each edited notes string in Notes and forwards it to the injected event callback as a
 * NotesChanged UI event.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel

/**
 * Sends notes for washer when changed.
 */
class NotesChanged(private val onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit) : (String) -> Unit {
    override fun invoke(notes: String) = sendNotesChanged(notes)

    /**
     * Empty text is forwarded too; no filtering happens here.
     */
    private fun sendNotesChanged(notes: String) =
        SensorDiscCreationProcessViewModel.Event.Ui.NotesChanged(Notes(notes)).let(onEvent)
}
