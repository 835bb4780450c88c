package de.daldarel.profiberaterapp.catalog.services

/**
 * Passes any value through unchanged, null included.
 */
object FindEanIdentity : (@kotlin.ParameterName(name = "it") Any?) -> Any? {
    override fun invoke(it: Any?) = it
}
