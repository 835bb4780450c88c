/*
 * Gives Moshi an adapter for any type whose raw class is Lazy or a subtype of it, so that such
 * types resolve to LazyAdapter.
 */
package de.daldarel.profiberaterapp.util.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

// Lazy values are never read from or written to JSON.
class LazyAdapter<T> : JsonAdapter<Lazy<T>>() {
    object Factory : JsonAdapter.Factory {
        /**
         * Returning null tells Moshi that this factory does not handle the type, so Moshi asks the
         * next factory.
         */
        override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
            if (Lazy::class.java.isAssignableFrom(Types.getRawType(type))) {
                return LazyAdapter<Any>()
            }
            return null
        }
    }

    override fun fromJson(reader: JsonReader): Lazy<T>? {
        return null
    }

    override fun toJson(writer: JsonWriter, value: Lazy<T>?) {

    }
}
