/*
 * Flag supplier whose answer is always false.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

internal object ShowSensorsAndIoTBoxesFalse : () -> Boolean {

    override fun invoke(): Boolean = false
}
