/*
 * Bundles the global user role with site summary items into one parcelable value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CdSiteSummaries(
    val globalUserRole: CdGlobalUserRole,
    val sites: List<CdSiteSummariesItem>
) : Parcelable
