package de.daldarel.profiberaterapp.fischer_connect.common

import de.pelnora.common.util.DebugLog
import kotlin.reflect.KClass

interface HasAsEnumValue {

    companion object {

        /**
         * Matches names case-insensitively; null or unknown input logs an error and returns
         * default.
         */
        inline fun <reified T : Enum<T>> String?.asEnumValue(default: T): T {
            if (this != null) {

                enumValues<T>().forEach {
                    if (this.equals(other = it.name, ignoreCase = true)) {
                        return it
                    }
                }
            }
            DebugLog.e(T::class.simpleName, "$this not found.")

            return default
        }

        /**
         * Same lookup, but a miss returns defaultValue, which is null unless given.
         */
        inline fun <reified T : Enum<T>> String?.asNullableEnumValue(
            defaultValue: T? = null
        ): T? {
            if (this != null) {

                enumValues<T>().forEach {
                    if (this.equals(other = it.name, ignoreCase = true)) {
                        return it
                    }
                }
            }
            DebugLog.e(T::class.simpleName, "$this not found.")

            return defaultValue
        }
    

        /**
         * Same lookup as asEnumValue; a miss returns default.
         */
        inline fun <reified T : Enum<T>> String?.asEnumValueOrDefault(default: T): T = asEnumValue(default)

        /**
         * Same lookup as asEnumValue, called by value; a miss returns fallbackValue.
         */
        inline fun <reified T : Enum<T>> find(value: String?, fallbackValue: T): T = value.asEnumValue(fallbackValue)

        /**
         * Same lookup by name; a miss logs an error and returns the enum's fallback constant.
         */
        inline fun <reified T : Enum<T>> KClass<T>.fromString(value: String?): T =
            value.asEnumValue(enumValues<T>().first { it.name.equals("fallback", ignoreCase = true) })

    }
}
