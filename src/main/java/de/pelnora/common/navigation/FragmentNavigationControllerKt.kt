/*
 * Builds a java.util.Stack from a list, keeping element order.
 */
@file:JvmName("FragmentNavigationControllerKt")

package de.pelnora.common.navigation

import java.util.Stack

/**
 * For example, [a, b] yields a stack whose peek() returns b.
 */
fun <T> List<T>.toStack(): Stack<T> = Stack<T>().also { stack -> stack.addAll(this) }
