/*
 * Holds a list of CdFirestopThirdPartyManufacturer items in one wrapper, which is not Parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

class CdFirestopThirdPartyManufacturerList(
    val items: List<CdFirestopThirdPartyManufacturer>
)
