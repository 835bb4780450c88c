package de.daldarel.profiberaterapp.util

// First character plus the first character of the last word; without a space, the uppercased second character.
fun String.asShortTitle() = this.trim().let {
    "${it.firstOrNull() ?: ""}${it.substringAfterLast(" ", it.getOrNull(1)?.toString()?.uppercase() ?: "").firstOrNull() ?: ""}"
}.trim()

/**
 * The first two characters, uppercased: "  ab cd" gives "AB", "a" gives "A", and a blank string
 * gives "".
 */
fun String.toShortTitle() = trim().let { "${it.firstOrNull() ?: ""}${it.getOrNull(1) ?: ""}" }.uppercase()
