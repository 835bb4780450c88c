/*
 * Adds one lazy-list item for each picture slot, up to the item's maxPictures. Each slot shows a
 * square picture tile and, when a timestamp exists for that slot, a formatted upload date line
 * below it. The picture URL for a slot comes from values at the same index. Clicks report back
 * through onSectionItemChanged: the tile background sends the item unchanged, and the picture
 * sends a copy that marks which slot was tapped.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.humanReadableShortDateTime

internal class CdFirestopPicturesRowContent(
    private val cdFirestopPicturesItem: CmcdSectionItem.CdFirestopPicturesItem,
    private val onSectionItemChanged: (CmcdSectionItem) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // With this side length, the padding on the background modifier is (80 - 24) / 2 = 28dp on
        // each side, which leaves a 24dp inner area.
        val layoutHeight = 80.dp
        // The slot count comes from maxPictures, not from the size of values, so with maxPictures
        // 3 and two values the third slot gets a null URL.
        for (index in 0 until cdFirestopPicturesItem.maxPictures.value) {
            scope.item {
                Column {
                    // A Left value is turned into a URL with toUrl, and a Right value with
                    // toString.
                    val url = when (val value = cdFirestopPicturesItem.values.getOrNull(index)) {
                        is ParcelableEither.Left -> value.value.toUrl()
                        is ParcelableEither.Right -> value.value.toString()
                        // An index past the end of values gives null, which is passed to
                        // PictureImage as the pictureUrl.
                        null -> null
                    }
                    PictureImage(
                        modifier = Modifier
                            .size(layoutHeight)
                            .background(MaterialTheme.colors.fischerGrey())
                            .clickable { onSectionItemChanged(cdFirestopPicturesItem) }
                            .padding(
                                (layoutHeight - 24.dp) / 2
                            ),
                        pictureModifier = Modifier
                            .size(layoutHeight)
                            .clickable {
                                // The copy carries this slot's index as selectedIndex, so the
                                // receiver can tell which picture was tapped.
                                onSectionItemChanged(
                                    cdFirestopPicturesItem.copy(
                                        selectedIndex = Index(
                                            index
                                        )
                                    )
                                )
                            },
                        pictureUrl = url,
                    )
                    // The date line appears only when timestamps has an entry at this index;
                    // timestamps is read separately from values.
                    cdFirestopPicturesItem.timestamps.getOrNull(index)?.let {
                        val text = stringResource(
                            R.string.cd_picture_upload_datetime,
                            it.value.humanReadableShortDateTime()
                        )
                        // Keying remember on text keeps the same setter until the formatted string
                        // changes.
                        HtmlStyledText(
                            style = FischerTextStyle.BodyText1(),
                            update = remember(text) { CdFirestopTextSetter(text) }
                        )
                    }
                }
            }
        }
    }
}
