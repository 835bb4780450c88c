/*
 * Runs callbacks on the Android main thread through a Handler bound to the main looper.
 */
package de.pelnora.common.util.handler

import android.os.Handler
import android.os.Looper

class AndroidMainHandler : MainHandlerInterface {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun executeOnMain(runnable: () -> Unit) {
        // On the main thread the runnable runs synchronously; from any other thread it is queued.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            runnable()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * This always posts, even from the main thread, so the runnable runs after the current work
     * finishes.
     */
    override fun dispatchOnMain(runnable: () -> Unit) {
        mainHandler.post(runnable)
    }
}
