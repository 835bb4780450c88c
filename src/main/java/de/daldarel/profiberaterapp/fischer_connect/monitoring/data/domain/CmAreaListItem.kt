/*
 * Holds one monitoring area as a list entry that can be passed in a Parcel. It carries the area's
 * id, name, optional plan, the protocol, gateway and disc counts, and who created and last changed
 * it and when. Its labels are filled from those three counts, in that order, with the second label
 * slot left null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Named
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.AssemblyProtocolLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.SensorAnchorLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.SensorDiscLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Discs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Gateways
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Protocols

import java.util.Date

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads only the primary constructor properties. Reading one back calls the
 * constructor, so labels are rebuilt from the restored counts. The data class equals, hashCode and
 * copy also use only constructor properties, so labels never affect equality, and copy with new
 * counts gives new labels.
 */
@Parcelize
data class CmAreaListItem(
    override val id: AreaId,
    override val name: Name,
    override val planId: PlanId?,
    var protocols: Protocols,
    var gateways: Gateways,
    var discs: Discs,
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    override val lastModifiedAt: LastModifiedAt,
    override val lastModifiedBy: LastModifiedBy,
) : Parcelable, AreaListItem, Named {
    // Built from the counts at construction time; not written to the parcel.
    @IgnoredOnParcel
    override val labels: Labels = Labels(
        AssemblyProtocolLabel(protocols.value),
        null,
        SensorAnchorLabel(gateways.value),
        SensorDiscLabel(discs.value),
    )
}
