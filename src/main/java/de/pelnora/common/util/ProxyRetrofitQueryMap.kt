/*
 * Presents a map whose values are either one string or a list of strings as a plain Map<String,
 * String>, so one key can carry several query values. entries and values expand lists into one
 * item per element, while get joins a list into a single string.
 */
package de.pelnora.common.util

import arrow.core.Either

import java.util.AbstractMap

class ProxyRetrofitQueryMap(
    private val map: Map<String, Either<String, List<String>>>,
) : Map<String, String> {

    constructor(list: List<Pair<String, Either<String, List<String>>>>) : this(list.toMap())

    override val entries: Set<Map.Entry<String, String>>
        get() =
            map
                .entries
                .fold(HashSet<Map.Entry<String, String>>()) { result, entry ->
                    val (key, either) = entry
                    // A key holding the list ["a","b"] gives two entries, (key,"a") and (key,"b"),
                    // so entries can hold more items than size reports.
                    when (either) {
                        is Either.Left -> result += AbstractMap.SimpleEntry(key, either.value)
                        is Either.Right -> either.value.forEach { value -> result += AbstractMap.SimpleEntry(key, value) }
                    }
                    result
                }

    override val keys: Set<String>
        get() =
            map
                .keys

    override val size: Int
        get() =
            map
                .size

    override val values: Collection<String>
        get() =
            map
                .values
                .map { it.fold({ listOf(it) }, { it }) }
                .flatten()

    override fun containsKey(key: String): Boolean =
        map
            .containsKey(key = key)

    override fun containsValue(value: String): Boolean =
        values
            .contains(element = value)

    /**
     * A list is joined with the default ", " separator, so ["a","b"] comes back as "a, b".
     */
    override fun get(key: String): String? =
        map[key]
            ?.fold({ it }, { it.joinToString() })

    override fun isEmpty(): Boolean =
        map
            .isEmpty()
}
