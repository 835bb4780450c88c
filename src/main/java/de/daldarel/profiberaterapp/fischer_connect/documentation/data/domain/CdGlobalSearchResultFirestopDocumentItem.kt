/*
 * Describes one firestop document hit from the global search: its id, number, name, status, status
 * label and optional picture, plus the ids and names of the site and area that hold it, and an
 * optional room and plan.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Number
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the Parcel code from these constructor properties. As a plain class it compares
 * by reference. roomId, roomName and planId may each be null on their own.
 */
@Parcelize
class CdGlobalSearchResultFirestopDocumentItem(
    val id: DocumentId,
    val number: Number,
    val name: Name,
    val pictureId: PictureId?,
    val status: CdFirestopDocumentStatus,
    val statusLabel: StatusLabel,
    val siteId: SiteId,
    val siteName: Name,
    val areaId: AreaId,
    val areaName: Name,
    val roomId: RoomId?,
    val roomName: Name?,
    val planId: PlanId?
) : Parcelable, CdGlobalSearchResultItem
