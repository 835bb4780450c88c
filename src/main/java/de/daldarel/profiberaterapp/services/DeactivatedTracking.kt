/*
 * Request body for tracking deactivation, carrying an id, a platform string and an activation
 * flag.
 */
package de.daldarel.profiberaterapp.services

data class DeactivatedTracking(
    val id: String,
    val platform: String,
    val isActivated: Boolean
)
