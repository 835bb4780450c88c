/*
 * Lets a type expose a ResultCallbacks instance for others to observe.
 */
package de.pelnora.common.util.livedata

interface ResultCallbacksOwner {
    val resultCallbacks: ResultCallbacks
}
