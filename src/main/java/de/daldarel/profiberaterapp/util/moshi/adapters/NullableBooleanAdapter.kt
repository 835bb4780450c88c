/*
 * Reads a @NullableBooleanQualifier Boolean? from either a JSON boolean or a string, and writes it
 * back as the string true or false.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object NullableBooleanAdapter {

    // NOTE: Values that are neither a String nor a Boolean yield null
    @FromJson
    @NullableBooleanQualifier
    fun fromJson(isOptional: Any): Boolean? {
        return when (isOptional) {
            is String -> {
                // toBoolean is true only for "true" in any letter case, so "yes" or "1" become
                // false, not null.
                isOptional.toBoolean()
            }
            is Boolean -> {
                isOptional
            }
            else -> null
        }
    }

    @ToJson
    fun toJson(@NullableBooleanQualifier isOptional: Boolean?): String {
        // Both null and false are written as "false".
        return (isOptional == true).toString()
    }
}
