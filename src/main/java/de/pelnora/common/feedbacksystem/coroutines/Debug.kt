/*
 * Both debug extensions return their receiver unchanged and ignore the tag.
 */
package de.pelnora.common.feedbacksystem.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Returns the same shared flow, typed as a plain Flow.
 */
fun <T> SharedFlow<T>.debugShared(tag: String = ""): Flow<T> = this

fun <T> Flow<T>.debug(tag: String = ""): Flow<T> = this
