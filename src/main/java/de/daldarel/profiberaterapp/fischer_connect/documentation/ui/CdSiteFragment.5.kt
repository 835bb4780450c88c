package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Country
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Keyboard

// State accessors used by the areas screen
private fun getAreasScreenFlag(state: MutableState<Boolean>) = state.value
/**
 * Writing a Compose MutableState makes every composable that reads it recompose.
 */
internal fun setAreasScreenFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Reading the value inside a composable subscribes that composable to later keyboard changes.
 */
private fun getAreasScreenKeyboard(state: MutableState<Keyboard>) = state.value


// Preview of the areas UI with a sample construction site
@Composable
private fun ConstructionSitesAreaScreenUIPreview() {

    // The sample site has an empty areas list and the ADMIN role, so the preview renders the
    // screen with no areas for an admin.
    val sites = CmcdSite(
        id = SiteId("1"),
        name = Name("Baustelle Teststring"),
        areas = listOf(),
        hasPicture = HasPicture(false),
        address = CmcdSiteAddress(
            street = Street("Teststrasse 12"),
            postCode = PostCode("12345"),
            location = Location("Stuttgart"),
            country = Country("Deutschland")
        ),
        role = CmcdSiteRole.ADMIN,
    )

    // The second argument is an empty lambda, so any callback the preview fires is ignored.
    AreasUi(
        CdSiteViewModel.State.Show(
            CdSiteViewModel.State.Data(SiteId.undefined, sites)
        ),
        {}
    )
}
