/*
 * Reads a `@BooleanQualifier` Boolean from either a JSON boolean or a string, and always writes it
 * back as a string.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object BooleanQualifierAndAdapter {

  @FromJson @BooleanQualifier
  fun fromJson(hasBlogEntries: Any): Boolean {
    // Example: "TRUE" gives true, because `toBoolean` ignores case, while "yes", numbers and
    // objects all give false.
    return when (hasBlogEntries) {
      is String -> hasBlogEntries.toBoolean()
      is Boolean -> hasBlogEntries
      else -> false
    }
  }

  @ToJson
  fun toJson(
      @BooleanQualifier hasBlogEntries: Boolean): String {
    return hasBlogEntries.toString()
  }
}
