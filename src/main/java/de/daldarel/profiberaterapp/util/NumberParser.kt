/*
 * Parses a decimal integer, giving null for text toIntOrNull rejects, such as "1.5".
 */
package de.daldarel.profiberaterapp.util

object NumberParser : (String) -> Int? {
    override fun invoke(value: String): Int? {
        return value.toIntOrNull()
    }
}
