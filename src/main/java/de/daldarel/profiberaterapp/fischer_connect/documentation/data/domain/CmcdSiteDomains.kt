/*
 * Extension functions that map site-level domain values into other forms. They turn summary counts
 * into labels, a global user role plus a right into an allow or deny answer, a document status
 * into a firestop right, and a search hit into the screen that opens it. Each is a stateless
 * when-mapping, so no call order matters. Callers should pass the site role where they know it,
 * because the screen mapping otherwise falls back to FALLBACK.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.AssemblyProtocolLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.SensorAnchorLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.SensorDiscLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.ParcelableEither

/**
 * Fills the four label slots in order from protocols, gateways and discs, with the second slot
 * always null.
 */
fun CmSiteSummariesItem.toLabels(): Labels {
    return Labels(
        AssemblyProtocolLabel(this.protocols.value),
        null,
        SensorAnchorLabel(this.gateways.value),
        SensorDiscLabel(this.discs.value)
    )
}

// Global (non site bound) permissions per user role
fun CdGlobalUserRole.hasRightTo(right: GlobalRight): Boolean {
    // Answers from a fixed table per role: ADMIN allows every right and DIY none. The when is a
    // return value with no else branch, so any new role or right subtype stops compiling until
    // each branch handles it.
    return when (this) {
        CdGlobalUserRole.ADMIN -> true

        CdGlobalUserRole.DIY -> false

        // NO_B2B may create and open site summaries and sites but never edit or delete them. For
        // example, Site.Create gives true and Site.Edit gives false.
        CdGlobalUserRole.NO_B2B -> when (right) {
            GlobalRight.SiteSummary.Create -> true
            GlobalRight.SiteSummary.Delete, GlobalRight.SiteSummary.Edit -> false
            GlobalRight.SiteSummary.Open, GlobalRight.Site.Create -> true
            GlobalRight.Site.Delete, GlobalRight.Site.Edit -> false
            GlobalRight.Site.Open -> true
            is GlobalRight.Area -> false
        }

        // Read-only access: only the two Open rights give true, and every create, edit, delete and
        // area right is denied.
        CdGlobalUserRole.B2B_WITH_ADMIN -> when (right) {
            GlobalRight.SiteSummary.Create, GlobalRight.SiteSummary.Delete, GlobalRight.SiteSummary.Edit -> false
            GlobalRight.SiteSummary.Open -> true
            GlobalRight.Site.Create, GlobalRight.Site.Delete, GlobalRight.Site.Edit -> false
            GlobalRight.Site.Open -> true
            is GlobalRight.Area -> false
        }

        // Same table as B2B_WITH_ADMIN, written out separately, so changing one branch does not
        // change the other.
        CdGlobalUserRole.B2B_WITHOUT_ADMIN -> when (right) {
            GlobalRight.SiteSummary.Create, GlobalRight.SiteSummary.Delete, GlobalRight.SiteSummary.Edit -> false
            GlobalRight.SiteSummary.Open -> true
            GlobalRight.Site.Create, GlobalRight.Site.Delete, GlobalRight.Site.Edit -> false
            GlobalRight.Site.Open -> true
            is GlobalRight.Area -> false
        }

        // FALLBACK also gets the read-only table, so it can open summaries and sites and nothing
        // else.
        CdGlobalUserRole.FALLBACK -> when (right) {
            GlobalRight.SiteSummary.Create, GlobalRight.SiteSummary.Delete, GlobalRight.SiteSummary.Edit -> false
            GlobalRight.SiteSummary.Open -> true
            GlobalRight.Site.Create, GlobalRight.Site.Delete, GlobalRight.Site.Edit -> false
            GlobalRight.Site.Open -> true
            is GlobalRight.Area -> false
        }
    }
}

/**
 * The receiver is nullable so a missing status can be passed in directly. Null, INITIAL and
 * FALLBACK all yield no right, and only INSTALLED and CHECKED map to a firestop status right.
 */
fun CdFirestopDocumentStatus?.toRight(): Right? {
    return when (this) {
        null -> null
        CdFirestopDocumentStatus.INITIAL, CdFirestopDocumentStatus.FALLBACK -> null
        CdFirestopDocumentStatus.INSTALLED -> Right.Firestop.Status.Installed
        CdFirestopDocumentStatus.CHECKED -> Right.Firestop.Status.Checked
    }
}

/**
 * Builds the start state for the screen that matches the hit's subtype. siteRole defaults to
 * FALLBACK when omitted and is ignored for site hits, whose state takes only the id.
 */
fun CdGlobalSearchResultItem.toScreen(siteRole: CmcdSiteRole = CmcdSiteRole.FALLBACK): Screens {
    return when (this) {
        is CdGlobalSearchResultSiteItem -> {
            Screens.CdSite(CdSiteViewModel.State.Data(this.id))
        }

        is CdGlobalSearchResultAreaItem -> {
            // Area hits open in a Load state that wraps data copied from the hit, including the
            // site name from the search result.
            Screens.CdArea(
                CdAreaViewModel.State.Load(
                    CdAreaViewModel.State.Data(
                        siteId = this.siteId,
                        siteName = this.siteName,
                        areaId = this.id,
                        name = this.name,
                        siteRole = siteRole
                    )
                )
            )
        }

        is CdGlobalSearchResultRoomItem -> {
            // Room hits pass the hit's site, area and room ids positionally, with false and null
            // in the other two positional slots.
            Screens.CdRoom(
                CdRoomViewModel.State.Data(
                    false,
                    this.siteId,
                    this.areaId,
                    this.id,
                    null,
                    siteRole = siteRole
                )
            )
        }

        is CdGlobalSearchResultFirestopDocumentItem -> {
            // Documents inside a room lead back to the room, otherwise to the area
            val roomId = this.roomId
            // Example: a document hit with roomId set yields Right(roomId), and one with a null
            // roomId yields Left(areaId).
            val backPath: ParcelableEither<AreaId, RoomId> =
                if (roomId != null) ParcelableEither.Right(roomId) else ParcelableEither.Left(this.areaId)

            // The document name starts as null; only the plan id and the parent name derived from
            // siteName are known.
            Screens.CdEditFirestopDocument(
                CdEditFirestopDocumentViewModel.State.Data(
                    this.id.value,
                    siteRole,
                    this.siteId,
                    backPath,
                    false,
                    planId = this.planId,
                    name = null,
                    parentName = this.siteName.toParentName().value
                )
            )
        }
    }
}
