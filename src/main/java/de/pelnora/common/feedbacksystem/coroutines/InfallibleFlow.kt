package de.pelnora.common.feedbacksystem.coroutines

import kotlin.jvm.JvmInline
import kotlinx.coroutines.flow.Flow

/**
 * A [Flow] that is guaranteed to never emit an error.
 */
@JvmInline
value class InfallibleFlow<T>(val infallible: Flow<T>)
