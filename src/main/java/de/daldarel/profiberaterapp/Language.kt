/*
 * Wraps a language string in an inline value class over String.
 */
package de.daldarel.profiberaterapp

@JvmInline
value class Language (val value: String)
