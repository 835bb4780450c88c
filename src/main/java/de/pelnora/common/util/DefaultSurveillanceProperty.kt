/*
 * Holds a value and notifies the observer on every assignment that differs, by equals, from the
 * current value.
 */
package de.pelnora.common.util

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DefaultSurveillanceProperty<T>(
	initialValue: T,
	override var observer: ((T) -> Unit)? = null
) : SurveillanceProperty<T> {

	override var value: T by object : ObservableProperty<T>(initialValue) {

		// Returning false vetoes the change, so assigning an equal value neither stores it nor
		// calls the observer.
		override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = when (oldValue) {
			newValue -> false
			else -> super.beforeChange(property, oldValue, newValue)
		}

		override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
			super.afterChange(property, oldValue, newValue)
			observer?.invoke(newValue)
		}
	}
}
