/*
 * Holds a construction site's postal address as a parcelable value, so it can be passed through
 * Android bundles and saved state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Country
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street

import kotlinx.parcelize.Parcelize

/**
 * Only location is required; street, postcode and country may each be null.
 */
@Parcelize
data class CmcdSiteAddress(
    val street: Street?,
    val postCode: PostCode?,
    val location: Location,
    val country: Country?
) : Parcelable
