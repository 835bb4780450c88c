/*
 * Small general helpers: locale-dependent number formatting, a block run only for non-empty text,
 * joint null checks, a stack pop that cannot throw, underlined text and Base64 encoding. ifNotNull
 * exists for two, three and four values, each in two forms: with a nullBlock fallback returning R,
 * or returning null.
 */
package de.daldarel.profiberaterapp.util

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import java.math.BigDecimal
import java.util.Stack

/**
 * String.format uses the default locale, so 1234.5 gives "1,234.50" in English and "1.234,50" in
 * German.
 */
fun BigDecimal.format(pattern: String = "%,.2f"): String = String.format(pattern, this)

/**
 * The inner isNotEmpty() resolves to the standard no-argument check, not to this overload.
 */
inline fun <T> String.isNotEmpty(yes: (text: String) -> T): T? = if (isNotEmpty()) yes(this) else null

inline fun <A, B, R> ifNotNull(
    a: A?,
    b: B?,
    nullBlock: () -> R,
    notNullBlock: (a: A, b: B) -> R,
): R {
    // The fallback runs if even one value is null; the main block receives all values as non-null.
    return if (a != null && b != null) notNullBlock(a, b) else nullBlock()
}

inline fun <A, B, R> ifNotNull(
    a: A?,
    b: B?,
    notNullBlock: (a: A, b: B) -> R,
): R? {
    return if (a != null && b != null) notNullBlock(a, b) else null
}

inline fun <A, B, C, R> ifNotNull(
    a: A?,
    b: B?,
    c: C?,
    nullBlock: () -> R,
    notNullBlock: (a: A, b: B, c: C) -> R,
): R {
    return if (a != null && b != null && c != null) notNullBlock(a, b, c) else nullBlock()
}

inline fun <A, B, C, R> ifNotNull(
    a: A?,
    b: B?,
    c: C?,
    notNullBlock: (a: A, b: B, c: C) -> R,
): R? {
    return if (a != null && b != null && c != null) notNullBlock(a, b, c) else null
}

inline fun <A, B, C, D, R> ifNotNull(
    a: A?,
    b: B?,
    c: C?,
    d: D?,
    nullBlock: () -> R,
    notNullBlock: (a: A, b: B, c: C, d: D) -> R,
): R {
    return if (a != null && b != null && c != null && d != null) {
        notNullBlock(a, b, c, d)
    } else nullBlock()
}

inline fun <A, B, C, D, R> ifNotNull(
    a: A?,
    b: B?,
    c: C?,
    d: D?,
    notNullBlock: (a: A, b: B, c: C, d: D) -> R,
): R? {
    return if (a != null && b != null && c != null && d != null) {
        notNullBlock(a, b, c, d)
    } else null
}

inline fun <T> Stack<T>.popOrNull(): T? {
    // Returns null on an empty stack instead of pop throwing EmptyStackException.
    return if (isEmpty()) null else pop()
}

inline fun String.underline(): SpannableString {
    val content = SpannableString(this)
    // The span covers the whole text, from 0 to its length.
    content.setSpan(UnderlineSpan(), 0, content.length, 0)
    return content
}

/**
 * With the default flags, 0 (Base64.DEFAULT), the output has line breaks inserted in long results.
 */
inline fun ByteArray.base64(flags: Int = 0): String = Base64.encodeToString(this, flags)
