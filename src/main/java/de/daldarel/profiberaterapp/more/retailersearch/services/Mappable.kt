package de.daldarel.profiberaterapp.more.retailersearch.services

/**
 * Defines an object that can be mapped to a [Map] object.
 */
interface Mappable {
    /**
     * Returns the mapped object
     *
     * @return [Map] object with the [String], [String] type
     */
    fun toMap(): Map<String, String>
}
