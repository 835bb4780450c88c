/*
 * Resolves every construction documentation screen through the global Koin context, the way
 * navigation does. For each screen and view model pair, it first gets a Fragment under the
 * qualifier typed(screen::class), built from the screen's parameters. It then gets a
 * FeedbackSystemViewModel under typed(viewModelType), passing the fragment's arguments as the
 * parameter. Any exception becomes a line of the form "ScreenName: exception", so a single
 * assertion reports every failing screen together instead of stopping at the first. The sites list
 * fragment is resolved separately, by its class alone.
 */
package de.daldarel.profiberaterapp.koin_modules

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import kotlin.reflect.KClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/**
 * Every construction documentation screen resolves the way the app navigates to it: the
 * fragment by its Screens qualifier with the screen's parameters, then its view model from the
 * fragment's arguments, as ViewModelFragment asks for it.
 */
@RunWith(RobolectricTestRunner::class)
class ConstructionDocumentationModulesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    @Test
    fun everyDocumentationScreenAndItsViewModelResolve() {
        // The Koin context must already be started when the test runs; GlobalContext.get() throws
        // if it is not.
        val koin = GlobalContext.get()
        val siteId = SiteId("s1")
        // The site, user and area data are fixtures shared by several screens, all tied to the
        // same siteId "s1".
        val site = CmcdSite(siteId, Name("Tower A"), emptyList(), null, HasPicture(false), CmcdSiteRole.OWNER)
        val user = UserWsDTO("Ann", "ann", null, null, null, null, "Ann", null, null, null, null, null, null)
        val areaData = CdAreaViewModel.State.Data(
            siteId = siteId, siteName = site.name, areaId = AreaId("a1"), name = Name("Floor 1"), siteRole = CmcdSiteRole.EMPLOYEE,
        )
        // A room target in the Right branch of ParcelableEither. The CdEditFirestop entry below
        // copies this data with an area target in the Left branch instead.
        val documentData = CdEditFirestopDocumentViewModel.State.Data(
            null, CmcdSiteRole.EMPLOYEE, siteId, ParcelableEither.Right(RoomId("r1")), true,
        )
        // Each screen object carries the state its view model starts from. The paired class is the
        // view model type that the fragment's arguments must resolve to.
        val screens: List<Pair<Screens, KClass<*>>> = listOf(
            Screens.CdSite(CdSiteViewModel.State.Data(siteId = siteId)) to CdSiteViewModel::class,
            Screens.CdEditSite(
                CdEditSiteViewModel.State.LoadTemplate(CdEditSiteViewModel.State.Data(siteId = SiteId.Undefined, openMode = OpenMode.Create))
            ) to CdEditSiteViewModel::class,
            Screens.CdArea(CdAreaViewModel.State.Load(areaData)) to CdAreaViewModel::class,
            Screens.CdRoom(
                CdRoomViewModel.State.Data(false, siteId, AreaId("a1"), RoomId("r1"), null, siteRole = CmcdSiteRole.EMPLOYEE)
            ) to CdRoomViewModel::class,
            Screens.CdEditFirestop(
                CdEditFirestopDocumentViewModel.State.Load(documentData.copy(targetId = ParcelableEither.Left(AreaId("a1"))))
            ) to CdEditFirestopDocumentViewModel::class,
            Screens.CdEditFirestopDocument(documentData) to CdEditFirestopDocumentViewModel::class,
            Screens.SelectFirestopProduct(SelectFirestopProductViewModel.State.Data(products = emptyList())) to SelectFirestopProductViewModel::class,
            Screens.EditAreaMap(
                EditAreaMapViewModel.State.Data(ParcelableEither.Right(ResourceTitle(R.string.cd_construction_documentation)), ParcelableEither.Left(Title("Floor 1")))
            ) to EditAreaMapViewModel::class,
            Screens.TransferBuilding(TransferBuildingViewModel.State.Data(site = site, user = user)) to TransferBuildingViewModel::class,
            Screens.ThirdPartyProducts(ThirdPartyProductsViewModel.State.Data(siteId)) to ThirdPartyProductsViewModel::class,
            Screens.EditThirdPartyProduct(EditThirdPartyProductViewModel.State.Data(siteId, productId = null)) to EditThirdPartyProductViewModel::class,
        )
        // mapNotNull keeps only the failures. runCatching catches each screen's exception, so the
        // remaining screens are still tried.
        val failures = screens.mapNotNull { (screen, viewModelType) ->
            runCatching {
                // screen.parameters!! throws for a screen without parameters. That exception is
                // reported as the failure of that screen.
                val fragment = koin.get<Fragment>(typed(screen::class)) { screen.parameters!! }
                // The view model receives exactly what the fragment stored in its arguments. This
                // step therefore fails if the fragment's arguments do not suit the view model's
                // definition.
                koin.get<FeedbackSystemViewModel<*, *, *>>(typed(viewModelType)) { parametersOf(fragment.arguments) }
            }.exceptionOrNull()?.let { "${screen::class.simpleName}: $it" }
        }
        // Comparing with an empty list makes the assertion message print every collected failure
        // line.
        assertEquals(emptyList<String>(), failures)

        // The sites list, the job's entry, is the one screen keyed by its class.
        val sites = koin.get<CdSitesFragment>()
        // The fragment is got with no qualifier and no parameters. Its view model still comes from
        // its arguments, as for the other screens.
        assertNotNull(koin.get<FeedbackSystemViewModel<*, *, *>>(typed(CdSitesViewModel::class)) { parametersOf(sites.arguments) })
    }
}
