/*
 * Parcelable site tree whose root holds the site's areas as a list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class CmcdSiteHierarchy(val areas: List<CmcdSiteHierarchyArea>) : Parcelable
