/*
 * Creates a WeakRefHolder delegate for use as "by weak(value)".
 */
@file:JvmName("WeakRefHolderKt")

package de.pelnora.common.util

import java.lang.ref.WeakReference

fun <T> weak(value: T): WeakRefHolder<T> = WeakRefHolder(WeakReference(value))
