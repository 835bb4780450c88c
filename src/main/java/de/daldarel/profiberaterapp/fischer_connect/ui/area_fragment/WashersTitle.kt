/*
 * Page title for the washers tab: resolves the localized washers string, wraps it in Title and
 * hands it to AreaTabsPageTitle.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaTabsPageTitle

@Composable
fun WashersTitle() {
    // stringResource only works inside a composition, which is why this function is @Composable.
    AreaTabsPageTitle(title = Title(stringResource(R.string.fc_title_washers)))
}
