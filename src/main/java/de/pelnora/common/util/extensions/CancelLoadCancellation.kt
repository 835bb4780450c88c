/*
 * Property reference to CancellationStateBase.cancellation, delegated so it can be passed around
 * as a named singleton.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource
import kotlin.reflect.KProperty1

internal object CancelLoadCancellation : KProperty1<CancellationStateBase<*, *>, CancellationTokenSource?> by CancellationStateBase<*, *>::cancellation
