/*
 * Lets any type report its Version through one method, whatever its fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

interface Versioned {
    fun version(): Version
}
