package de.pelnora.common.util

/** A value holder with an observer that is notified about the value. */
interface SurveillanceProperty<T> {
    /**
     * Implementations decide when observer is invoked with the value.
     */
    var value: T
    var observer: ((T) -> Unit)?
}
