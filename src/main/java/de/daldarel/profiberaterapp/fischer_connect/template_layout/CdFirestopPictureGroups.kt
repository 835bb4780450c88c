/*
 * Adds one lazy-list entry per label in the item's value map. Each entry has a header and an
 * animated area below it that holds that group's pictures. Whether a group is open depends only on
 * whether its label is in the item's selected collection; there is no local state. A header tap
 * sends a modified copy through onSectionItemChanged, so a group opens or closes only after the
 * caller passes that copy back in. Users without UPDATE_PICTURES get a header they cannot tap, so
 * their groups open only if selected already contains the label.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.white

/**
 * The firestop pictures row of another version, where pictures came grouped by label and a group
 * opened on tap. The item it reads (value, siteRole, selected) is not the one the app builds, so
 * cdFirestopPicturesItemUi draws CdFirestopPicturesRowContent instead.
 */
internal fun LazyListScope.cdFirestopPictureGroups(
    cdFirestopPicturesItem: CmcdSectionItem.CdFirestopPicturesItem,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
) {
    // Each entry is split into its group label and that group's pictures. The groups
    // keep the order toList gives.
    items(cdFirestopPicturesItem.value.toList()) { (poiValue, picturesValue) ->
        if (cdFirestopPicturesItem.siteRole.hasRightTo(Right.UPDATE_PICTURES)) {
            // The button title is the group label. Its trailing arrow shows whether the group is
            // open.
            DefaultButton(
                Modifier
                    .padding(top = 16.dp, bottom = 24.dp),
                title = poiValue,
                onClick = {
                    if (poiValue in cdFirestopPicturesItem.selected) {
                        // For an open group, this sends a copy with the label removed from
                        // selected. The group closes once that copy comes back as
                        // cdFirestopPicturesItem.
                        onSectionItemChanged(
                            cdFirestopPicturesItem.copy(
                                selected = cdFirestopPicturesItem.selected - poiValue,
                            )
                        )
                    } else {
                        // For a closed group, this sends a copy with the label added to selected.
                        // The rest of the item is copied unchanged.
                        onSectionItemChanged(
                            cdFirestopPicturesItem.copy(
                                selected = cdFirestopPicturesItem.selected + poiValue,
                            )
                        )
                    }
                },
                trailingIcon = {
                    Image(
                        painter = painterResource(id =
                            if (poiValue in cdFirestopPicturesItem.selected) {
                                // The up arrow is shown while the label is in selected.
                                de.pelnora.common.R.drawable.ic_arrow_up
                            } else {
                                // The down arrow is shown while the label is absent, including on
                                // first display when selected does not contain it.
                                de.pelnora.common.R.drawable.ic_arrow_down
                            }
                        ),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = MaterialTheme.colors.white())
                    )
                }
            )
        } else {
            // Without the update right, the label is plain text with no click handler. This user
            // cannot change selected from here.
            Row(
                modifier = Modifier.padding(vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .padding(end = 16.dp),
                    text = poiValue,
                    style = MaterialTheme.typography.subtitle2.copy(
                        color = MaterialTheme.colors.colorTextNormal()
                    ),
                )
            }
        }
        // The pictures of a group animate in and out with its membership in selected.
        AnimatedVisibility(
            visible = poiValue in cdFirestopPicturesItem.selected
        ) {
            // An empty group shows a "no attached pictures" text instead of an empty
            // row.
            if (picturesValue.isNotEmpty()) {
                // Pictures scroll horizontally, with 16 dp of padding at both ends and 8 dp
                // between pictures.
                LazyRow(
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        end = 16.dp,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each picture gets two size modifiers: 120.75 x 182.25 dp and 120 x 181.5 dp.
                    // The first is 0.75 dp wider and 0.75 dp taller than the second.
                    items(picturesValue.toList()) { picture ->
                        PictureImage(
                            Modifier.width(120.75.dp).height(182.25.dp),
                            Modifier.width(120.dp).height(181.5.dp),
                            picture.url
                        )
                    }
                }
            } else {
                // This text sits inside the animated area too, so it appears only while the empty
                // group is open.
                Text(
                    modifier = Modifier
                        .padding(16.dp),
                    text = stringResource(id = R.string.ab_no_value),
                    style = MaterialTheme.typography.body1,
                )
            }
        }
    }
}
