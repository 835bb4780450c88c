/*
 * A global entry point that forwards every call to INSTANCE, which can be reassigned to replace
 * the Android handler.
 */
package de.pelnora.common.util.handler

object MainHandler : MainHandlerInterface {
    var INSTANCE: MainHandlerInterface = AndroidMainHandler()

    override fun executeOnMain(runnable: () -> Unit) = INSTANCE.executeOnMain(runnable)
    override fun dispatchOnMain(runnable: () -> Unit) = INSTANCE.dispatchOnMain(runnable)
}
