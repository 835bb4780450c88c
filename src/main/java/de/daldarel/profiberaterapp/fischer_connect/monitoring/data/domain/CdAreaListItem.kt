/*
 * Holds one area as a parcelable list row: its id, name, optional plan, three firestop values, and
 * creation and modification metadata. Most properties override members of ListItem and
 * AreaListItem, so the same object can feed shared list code. createdAt and createdBy are the only
 * properties outside those interfaces.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.ListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled

import java.util.Date

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * As a data class, equals, hashCode, copy and toString use only constructor parameters. That means
 * labels, declared in the body, never affects equality, and copy resets it to four nulls.
 */
@Parcelize
data class CdAreaListItem constructor(
    override val id: AreaId,
    override val name: Name,
    override val planId: PlanId?,
    override val firestopInitial: FirestopInitial,
    override val firestopInstalled: FirestopInstalled,
    override val firestopChecked: FirestopChecked,
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    override val lastModifiedAt: LastModifiedAt,
    override val lastModifiedBy: LastModifiedBy
) : Parcelable, ListItem, AreaListItem {

    // Labels are not part of the parcel; every item starts with empty labels
    @IgnoredOnParcel
    override val labels: Labels = Labels(null, null, null, null)

    /**
     * Returns the name property unchanged, giving callers of the interface function the same value
     * as the property.
     */
    override fun name(): Name = name
}
