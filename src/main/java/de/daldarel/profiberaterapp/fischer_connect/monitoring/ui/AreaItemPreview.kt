/*
 * Shows a single AreaItemUI card in the Compose preview, fed with a hand-built CmAreaListItem. The
 * item has zero protocols, gateways and discs and no identifier, so the preview shows the
 * empty-count case. Its last-modified date comes from the current time, so that value changes with
 * every render of the preview.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Discs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Gateways
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Protocols
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem
import java.util.Date

@Preview
@Composable
private fun AreaItemPreview() {
    // The card is fixed at 280 dp wide so its layout does not depend on the preview's size;
    // createdAt takes CreatedAt.Default and modifiedAt is null, so lastModifiedAt is the only
    // field here that holds a fresh timestamp.
    AreaItemUI(
                modifier = Modifier.width(280.dp),
                item = CmAreaListItem(
                    id = AreaId("1"),
                    title = Name("Area Title"),
                    identifier = null,
                    protocols = Protocols(0),
                    gateways = Gateways(0),
                    discs = Discs(0),
                    createdAt = CreatedAt.Default,
                    createdBy = CreatedBy("ModifiedBy Name"),
                    lastModifiedAt = LastModifiedAt(Date()),
                    lastModifiedBy = LastModifiedBy("ModifiedBy Name"),
                    modifiedAt = null
                )
            )
}
