/*
 * Shows the monitoring onboarding info box as a WasherInformationBox, set below the content above
 * it by extra-large top spacing.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.WasherInformationBox
import de.daldarel.profiberaterapp.theme.Spacing

/**
 * It takes no parameters, so every caller gets the same padding and title.
 */
@Composable
fun SitesOnboardingInfoBox() {
    // titleRes takes a string resource id, not a resolved string.
    WasherInformationBox(
        modifier = Modifier.padding(top = Spacing.XL),
        titleRes = R.string.onboarding_monitoring_info_url_title
    )
}
