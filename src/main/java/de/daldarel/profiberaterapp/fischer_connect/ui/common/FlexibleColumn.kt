/*
 * Column data that Parcelize can write into a Bundle, with a header title and its ordered
 * sub-entries parcelled along with it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlexibleColumn(
    val title: Title,
    val subTitles: List<SubTitle>
) : Parcelable {
    /**
     * This nested SubTitle is its own type, apart from FlexColumn.SubTitle despite matching
     * fields, so a list of one cannot be passed as the other.
     */
    @Parcelize
    data class SubTitle(val title: Title, val subTitle: Title?, val rowIndex: String = "") :
        Parcelable
}
