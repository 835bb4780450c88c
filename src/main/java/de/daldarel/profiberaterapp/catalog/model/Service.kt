/*
 * Models the three service kinds as a parcelable sealed hierarchy, with a Moshi adapter that maps
 * the JSON strings "online", "pickup" and "cart" to matching instances.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class Service : Parcelable {
    abstract val name: String

    @Parcelize
    class Online(override val name: String = "online") : Service()

    @Parcelize
    class Pickup(override val name: String = "pickup") : Service()

    @Parcelize
    class Cart(override val name: String = "cart") : Service()

    object ServiceJsonAdapter {

        @FromJson
        fun fromJson(name: String): Service? = when(name) {
            "online" -> Online()
            "pickup" -> Pickup()
            "cart" -> Cart()
            else -> null
        }

        @ToJson
        fun toJson(service: Service): String {
            throw NotImplementedError()
        }

    }

}
