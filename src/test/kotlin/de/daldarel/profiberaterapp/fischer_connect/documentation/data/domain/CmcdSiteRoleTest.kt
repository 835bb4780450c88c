package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The site role decides which documentation actions a user may take on a site.
 */
class CmcdSiteRoleTest {

    private val firestopWork = listOf(
        Right.Firestop.Create, Right.Firestop.Delete, Right.Firestop.Duplicate,
        Right.Firestop.Edit, Right.Firestop.Move,
    )

    private fun CmcdSiteRole.granted(vararg rights: Right) = rights.map { hasRightTo(it) }

    @Test
    fun ownerAdminAndOfficeAreDeniedOnlyTheirListedRights() {
        // OWNER may check and transfer but may not touch firestop documents or mark rooms.
        assertEquals(List(5) { false }, CmcdSiteRole.OWNER.granted(*firestopWork.toTypedArray()))
        assertEquals(
            listOf(true, true, false, false, true),
            CmcdSiteRole.OWNER.granted(
                Right.Firestop.Status.Checked, Right.Site.Transfer, Right.Site.ThirdParty,
                Right.Site.MarkFloorOrRoom, Right.EditPlan,
            )
        )
        // ADMIN edits firestops but may neither check them nor transfer the site.
        assertEquals(
            listOf(true, false, false, false, true),
            CmcdSiteRole.ADMIN.granted(
                Right.Firestop.Edit, Right.Firestop.Status.Checked, Right.Site.Transfer,
                Right.Site.MarkFloorOrRoom, Right.Site.Archive,
            )
        )
        // OFFICE has ADMIN's limits and may not archive either.
        assertEquals(
            listOf(true, false, false, false),
            CmcdSiteRole.OFFICE.granted(
                Right.Firestop.Create, Right.Site.Archive, Right.Site.Transfer, Right.Firestop.Status.Checked,
            )
        )
    }

    @Test
    fun employeeAuditorAndFallbackAreGrantedOnlyTheirListedRights() {
        // EMPLOYEE does firestop work, prints, marks installed and adds third-party products.
        assertEquals(List(5) { true }, CmcdSiteRole.EMPLOYEE.granted(*firestopWork.toTypedArray()))
        assertEquals(
            listOf(true, true, true, false, false, false, false),
            CmcdSiteRole.EMPLOYEE.granted(
                Right.Firestop.Print, Right.Firestop.Status.Installed, Right.Site.ThirdParty,
                Right.Firestop.Status.Checked, Right.Site.Transfer, Right.Site.Delete, Right.EditPlan,
            )
        )
        // AUDITOR only sets the status.
        assertEquals(
            listOf(true, true, false, false),
            CmcdSiteRole.AUDITOR.granted(
                Right.Firestop.Status.Installed, Right.Firestop.Status.Checked, Right.Firestop.Edit, Right.Site.Open,
            )
        )
        assertEquals(List(4) { false }, CmcdSiteRole.FALLBACK.granted(Right.Site.Open, Right.Firestop.Edit, Right.EditPlan, Right.Room.Create))
    }
}
