/*
 * Carries only the single active flag to set as the new status.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

class CdFirestopThirdPartySetStatusPayload(
    val active: Boolean
)
