/*
 * Composes a block only when every argument is non-null and returns its result, or null otherwise.
 * The overloads take one, two or three arguments and check them in order.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.runtime.Composable

@Composable
fun <A, R> ifNotNull(a: A?, notNullBlock: @Composable (A) -> R): R? =
    when (a) {
        null -> null
        else -> notNullBlock(a)
    }

@Composable
fun <A, B, R> ifNotNull(a: A?, b: B?, notNullBlock: @Composable (A, B) -> R): R? =
    when {
        // Stops at the first null, so notNullBlock is never composed in that case.
        a == null -> null
        b == null -> null
        else -> notNullBlock(a, b)
    }

@Composable
fun <A, B, C, R> ifNotNull(
    a: A?,
    b: B?,
    c: C?,
    notNullBlock: @Composable (A, B, C) -> R
): R? =
    when {
        a == null -> null
        b == null -> null
        c == null -> null
        else -> notNullBlock(a, b, c)
    }
