package de.pelnora.common.util

/**
 * String parsed as a Locale. The "_" separates language tag and country code.
 * Example: de_DE
 */
@JvmInline
value class LocaleString(val value: String)
