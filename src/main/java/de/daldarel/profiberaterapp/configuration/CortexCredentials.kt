/*
 * Holds a customer id and licence key, with a shared None instance.
 */
package de.daldarel.profiberaterapp.configuration

data class CortexCredentials(val customerId: String, val licenceKey: String) {
    companion object {
        val None = CortexCredentials("", "")
    }
}
