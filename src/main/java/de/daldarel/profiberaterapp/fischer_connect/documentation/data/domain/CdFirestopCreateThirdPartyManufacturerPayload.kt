/*
 * Groups name, address, phone, email and web for a third-party manufacturer as a plain holder with
 * no parcelling.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

class CdFirestopCreateThirdPartyManufacturerPayload (
    val name: String,
    val address: CdFirestopThirdPartyManufacturerAddress,
    val phone: String,
    val email: String,
    val web: String)
