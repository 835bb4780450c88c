/*
 * Small helpers for lists, strings and spannable text.
 */
package de.pelnora.common.util.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Folds from startValue over the items in index order; an empty list returns startValue unchanged.
 */
@Suppress("unused")
inline fun <T, R> List<T>.reduce(startValue : R, operation: (R, T) -> R) : R{
    if(isEmpty()) return startValue

    var acc = startValue

    for (i in indices) {
        acc = operation(acc, get(i))
    }

    return acc
}

fun String.shorten(maxLength : Int) : String {
    // Keeps the first maxLength characters: "hello".shorten(3) gives "hel", while shorten(5) takes
    // substring(0 until 5), the whole string.
    return if(maxLength > length) this else substring(0 until maxLength)
}

fun SpannableStringBuilder.setSpan(what : Any, substring : String) {
    // Only the first match gets the span; a missing substring leaves the text untouched.
    indexOf(substring).also {
        if(it != -1) {
            setSpan(what, it, it + substring.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    }
}
