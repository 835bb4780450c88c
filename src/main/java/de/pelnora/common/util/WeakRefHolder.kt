/*
 * Property delegate that keeps its value only through a WeakReference, so reading returns null
 * once the value has been garbage collected.
 */
package de.pelnora.common.util

import java.lang.ref.WeakReference

import kotlin.reflect.KProperty

class WeakRefHolder<T>(value: WeakReference<T>) {
    private var value = value

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return value.get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = WeakReference(value)
    }
}
