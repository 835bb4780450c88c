/*
 * Enum with exactly two constants, TRUE and FALSE.
 */
package de.daldarel.profiberaterapp.adviser.services

enum class ApprovalNeeded {
    TRUE,
    FALSE,

}
