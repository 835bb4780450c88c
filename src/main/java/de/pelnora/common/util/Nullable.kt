/*
 * Null-check extension helpers; allNotNull is true when no argument is null, and also with none.
 */
package de.pelnora.common.util

fun allNotNull(vararg nullables: Any?) =
    nullables.filter { it.isNull() }.isEmpty()

fun <T> T.exists() = this != null

fun <T> T.isNull() = this == null
