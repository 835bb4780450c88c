package de.daldarel.profiberaterapp.util.compose

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat

private val delayedDispatchHandler = Handler(Looper.getMainLooper())
private val delayedDispatchToken = Any()

/**
 * Runs [block] after [delayMillis] unless another delayed dispatch comes first, so only the last
 * of quickly following [value]s is handed on.
 */
fun delayedDispatch(value: Any?, delayMillis: Long, block: () -> Unit) {
    delayedDispatchHandler.removeCallbacksAndMessages(delayedDispatchToken)
    HandlerCompat.postDelayed(delayedDispatchHandler, block, delayedDispatchToken, delayMillis)
}
