/*
 * Fixed set of three installation types, carrying no data beyond their names.
 */
package de.daldarel.profiberaterapp.adviser.services

enum class InstallationType {
    PUSH_THROUGH,
    PRE_POSITIONED,
    STAND_OFF;
}
