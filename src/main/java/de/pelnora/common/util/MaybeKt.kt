/*
 * Null-branching helpers: maybe chooses between a fallback and a function of the non-null value,
 * and maybeTask does the same for Bolts tasks. ifNotNull runs code only when every argument is
 * non-null and otherwise returns null.
 */
@file:JvmName("MaybeKt")

package de.pelnora.common.util

import bolts.Task
import de.pelnora.common.tasks.onSuccessResult

fun <T, U> T?.maybe(none: () -> U, some: (T) -> U): U {
    return if (this != null) some(this) else none()
}

fun <T, U> T?.maybe(none: U, some: (T) -> U): U {
    return if (this != null) some(this) else none
}

fun <T, U> T?.maybeTask(some: (T) -> Task<U>): Task<U?> {
    return if (this != null) {
        some(this).onSuccessResult { it }
    } else {
        // A null receiver yields an already completed task with a null result, so some is never
        // called.
        Task.forResult(null)
    }
}

fun <T, U> T?.maybeTask(none: () -> U, some: (T) -> Task<U>): Task<U> {
    return if (this != null) {
        some(this)
    } else {
        Task.forResult(none())
    }
}

fun <A, B, R> ifNotNull(a: A?, b: B?, code: (A, B) -> R): R? {
    return if (a != null && b != null) {
        code(a, b)
    } else {
        null
    }
}

fun <A, B, C, R> ifNotNull(a: A?, b: B?, c: C?, code: (A, B, C) -> R): R? {
    return if (a != null && b != null && c != null) {
        code(a, b, c)
    } else {
        null
    }
}
