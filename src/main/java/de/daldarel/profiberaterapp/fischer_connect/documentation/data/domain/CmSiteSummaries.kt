/*
 * Pairs a flag on whether site creation is permitted with a list of site summaries, parcelable
 * through Parcelize.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteCreationPermitted

import kotlinx.parcelize.Parcelize

@Parcelize
data class CmSiteSummaries(
    val siteCreationPermitted: SiteCreationPermitted,
    val sites: List<CmSiteSummariesItem>,
) : Parcelable
