/*
 * Screen orientation choices: follow the sensor or stay in portrait.
 */
package de.pelnora.common.navigation

enum class RequestedOrientation {
    SENSOR,
    PORTRAIT
}
