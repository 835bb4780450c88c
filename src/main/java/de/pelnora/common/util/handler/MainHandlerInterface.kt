/*
 * A contract for running code on the main thread, either immediately when possible or always
 * deferred.
 */
package de.pelnora.common.util.handler

interface MainHandlerInterface {
    fun executeOnMain(runnable: () -> Unit)
    fun dispatchOnMain(runnable: () -> Unit)
}
