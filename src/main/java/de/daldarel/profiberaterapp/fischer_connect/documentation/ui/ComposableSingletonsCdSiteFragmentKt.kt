/*
 * Holds fixed composable lambdas that draw sample pieces of the construction-site documentation
 * UI: an empty content slot, a plain title text, a site header, and an area list item with its
 * duplicate dialog. Each lambda is kept as a field of one object, so it is built once and the same
 * instance is handed out on every use instead of a new lambda per recomposition. The values shown
 * are written into the lambdas as literals. The exception is the two item timestamps, which are
 * read each time lambda_4 runs. Callers only read the fields, so no call order is required.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Country
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CdListItemUI
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.DuplicateDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter
import java.util.Date

/**
 * The fields are internal vals on an object, so only this module can use them, and they are
 * created when the object is first accessed. In lambda_3 the header is padded by Spacing.S at the
 * sides and Spacing.XL at the top and bottom. Its picture comes from the undefined site id in the
 * CD context. lambda_4 builds an item with all three firestop counts at zero and a null third
 * field, and draws it 280 dp wide with four do-nothing callbacks. Its trailing content receives
 * the dialog toggle and passes it to DuplicateDialog twice: once as it is, and once wrapped in a
 * lambda that calls it.
 */
object ComposableSingletonsCdSiteFragmentKt {
    /**
     * Takes a screen state and an event callback but ignores both and draws nothing. It can
     * therefore fill a slot of this type where no UI should appear, and it never sends an event.
     */
    internal val lambda_1: @Composable (CdSiteViewModel.State, (CdSiteViewModel.Event) -> Unit) -> Unit =
        { _, _ ->
        }

    /**
     * Draws only the fixed title text with default styling and no modifier, so its size and
     * placement depend entirely on the layout of the caller.
     */
    internal val lambda_2: @Composable () -> Unit =
        {
                            Text(
                                text = "Baustelle",
                            )
        }

    // Sample site header with placeholder site picture
    internal val lambda_3: @Composable () -> Unit =
        {
                val painter = rememberImagePainter(SiteId.Undefined.pictureUrl(CMCDContext.CD))
                AreaHeader(
                                    modifier = Modifier
                                        .padding(start = Spacing.S, top = Spacing.XL, end = Spacing.S, bottom = Spacing.XL),
                                    Name("Meine allererste Demo Baustelle"),
                                    CmcdSiteAddress(
                                        Street("Teststrasse 42"),
                                        PostCode("12345"),
                                        Location("Berlin"),
                                        Country("Deutschland"),
                                    ),
                                    painter,
                                )
        }

    // Sample area list item with a duplicate dialog
    internal val lambda_4: @Composable () -> Unit =
        {
                val item = CdAreaListItem(
                                        AreaId("1"),
                                        Name("Area Title"),
                                        null,
                                        FirestopInitial(0),
                                        FirestopInstalled(0),
                                        FirestopChecked(0),
                                        CreatedAt(System.currentTimeMillis()),
                                        CreatedBy("User"),
                                        LastModifiedAt(Date()),
                                        LastModifiedBy("ModifiedBy Name"),
                                    )
                CdListItemUI(
                                    modifier = Modifier
                                        .width(280.dp),
                                    item = item,
                                    onClick = { },
                                    onEdit = { },
                                    onDelete = { },
                                    onDuplicate = { },
                                ) { toggleDuplicateDialogVisible ->
                    DuplicateDialog(
                        item.id,
                        "Floor 1",
                        R.string.cd_duplicate_area_name_switch,
                        toggleDuplicateDialogVisible,
                        { toggleDuplicateDialogVisible() },
                    )
                }
        }
}
