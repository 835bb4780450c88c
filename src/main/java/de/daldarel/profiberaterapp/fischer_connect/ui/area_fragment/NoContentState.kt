/*
 * Holds what an empty-content view shows: an optional drawable resource icon, a title, and a list
 * of description boxes.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.annotation.DrawableRes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title

data class NoContentState(
    @DrawableRes val icon: Int?,
    val title: Title,
    val noContentDescriptionBoxStates: List<NoContentDescriptionBoxState>
) {
    /**
     * Description defaults to null, so a box may carry only a title.
     */
    data class NoContentDescriptionBoxState(
        val title: Title,
        val description: Description? = null
    )
}
