/*
 * Maps a State.Data value to a Show state holding exactly that data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private val ShowFactory: (State.Data) -> State.Show = { data ->
    State.Show(data = data)
}
