/*
 * Maps the four delivery type names to fresh DeliveryType instances and back.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.catalog.model.DeliveryType

/**
 * Unknown names map to null instead of throwing, as for Service.
 */
object DeliveryTypeJsonAdapter {
    /**
     * Names must match exactly, case included; any other string gives null.
     */
    @FromJson
    fun fromJson(name: String): DeliveryType? = when (name) {
        "express" -> DeliveryType.Express()
        "onsite" -> DeliveryType.OnSite()
        "pickup" -> DeliveryType.PickUp()
        "standard" -> DeliveryType.Standard()
        else -> null
    }

    /**
     * With no else branch, each new DeliveryType subtype needs a name here before this compiles,
     * and the same name in fromJson to read back.
     */
    @ToJson
    fun toJson(deliveryType: DeliveryType): String = when (deliveryType) {
        is DeliveryType.Express -> "express"
        is DeliveryType.OnSite -> "onsite"
        is DeliveryType.PickUp -> "pickup"
        is DeliveryType.Standard -> "standard"
    }
}
