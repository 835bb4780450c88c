package de.daldarel.profiberaterapp.util.moshi.adapters

import de.daldarel.profiberaterapp.catalog.model.MediaInfo

/**
 * Return first matching media info.
 * The order of the names and types defines the result.
 * ie. for each name in order, all types are checked in order. */
fun List<MediaInfo>.getMediaInfo(nameConventions: List<String>, outputTypes: List<String>): MediaInfo? =
    nameConventions.asSequence().flatMap { name -> outputTypes.map { type -> name to type } }
        .mapNotNull { (name, type) -> firstOrNull { it.nameConvention == name && it.outputType == type } }
        .firstOrNull()


private val familyRole = "FAMILY_PAGE"

/**
 * Returns null when no entry has the key. If the key repeats, the first match wins.
 */
fun List<TextListEntry>.getTextValue(key: String) =
    firstOrNull { it.Key == key }?.Value

/**
 * A missing key or a non-list value yields an empty list.
 */
fun Map<String, Any>.getList(key: String) =
    this[key] as? List<Any> ?: emptyList()

/**
 * Throws when the key is absent or the value is not a String.
 */
fun Map<String, Any>.getString(key: String) =
    this[key] as String
