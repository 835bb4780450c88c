/*
 * Returns the value held by any SensorPropertyModel variant as Any?, letting callers read it
 * without matching the subtype themselves.
 */
@file:JvmName("SensorGatewayKt")

package de.daldarel.profiberaterapp.fischer_connect.data.model

fun SensorPropertyModel.value(): Any? = when (this) {
  is SensorPropertyModel.StringProperty -> this.value
  is SensorPropertyModel.SelectProperty -> this.value
  is SensorPropertyModel.PositiveIntProperty -> this.value
  is SensorPropertyModel.DropDownProperty -> this.value
  is SensorPropertyModel.NumberProperty -> this.value
  is SensorPropertyModel.BooleanProperty -> this.value
}
