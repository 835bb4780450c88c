/*
 * Maps a State.Data value to a DeleteSitePicture state that holds exactly that data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private val DeleteSitePictureFactory: (State.Data) -> State.DeleteSitePicture = { data ->
    State.DeleteSitePicture(data = data)
}
