/*
 * Two fixed identifier strings shared within the sensors package.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

const val SENSOR_IDENTIFIER = "Sensor"
const val IOT_BOX_IDENTIFIER = "IoT Box"
