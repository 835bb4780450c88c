/*
 * Names four load states a sensor disc can be placed in.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

enum class CmSensorDiscStatus { LoadGreaterZero, LoadAlmostZero, LoadNearZero, Fallback }
