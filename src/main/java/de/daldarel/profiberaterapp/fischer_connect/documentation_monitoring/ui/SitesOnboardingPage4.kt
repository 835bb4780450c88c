/*
 * Defines the fourth page of the monitoring onboarding flow by handing resource IDs for its title,
 * description and circle image to DefaultOnboardingPage.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceDescription
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.onboarding.DefaultOnboardingPage

/**
 * As a BoxScope extension, this page can only be called from inside a Box's content.
 */
@Composable
fun BoxScope.SitesOnboardingPage4() {
    DefaultOnboardingPage(
        title = ResourceTitle(R.string.onboarding_monitoring_page_4_title),
        description = ResourceDescription(R.string.onboarding_monitoring_page_4_description),
        circleShapeImage = R.drawable.ic_clipboard_stroke_3
    )
}
