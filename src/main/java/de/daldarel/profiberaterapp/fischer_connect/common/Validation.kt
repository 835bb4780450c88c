/*
 * String checks for positive whole numbers, email addresses and upper-case letters, plus a helper
 * that turns a true Boolean into a value.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.text.Editable
import android.util.Patterns

fun String.validatePosInt(defaultValue: Int? = null): Int? {

    return takeIf(String::isNotBlank)?.let {
        // Blank input gives null, while a non-matching or overflowing string such as "0" or
        // "99999999999" gives defaultValue.
        posIntRegEx.matches(it).takeIfTrue(this)?.toIntOrNull() ?: defaultValue
    }
}

private val posIntRegEx: Regex = Regex("^[1-9]\\d*$")


fun Editable.validateEmail(): Boolean {

    return (this as CharSequence).validateEmail()
}

fun CharSequence?.validateEmail(): Boolean {

    return this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.containsUpperCaseCharacter(): Boolean {

    this.forEach { if (it.isUpperCase()) return true }
    return false
}

// Returns value when the receiver is true, otherwise null.
fun <T> Boolean.takeIfTrue(value: T): T? {

    return if (!this) null else value
}
