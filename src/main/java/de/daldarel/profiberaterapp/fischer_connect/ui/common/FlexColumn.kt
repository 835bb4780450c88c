/*
 * Parcelable column model with a header title and an ordered list of sub-entries, each carrying a
 * title, an optional second title and a row key.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlexColumn(
    val title: Title,
    val subTitles: List<SubTitle>
) : Parcelable
{
    // Because subTitle is nullable, code that reads a sub-entry must handle a missing second
    // title.
    @Parcelize
    data class SubTitle(val title: Title, val subTitle: Title?, val rowIndex: String = ""): Parcelable
}
