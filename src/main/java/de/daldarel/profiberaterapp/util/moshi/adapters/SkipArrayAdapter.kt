/*
 * Lets a field annotated with @SkipArray accept a JSON array or null where its usual value would
 * be, and reads either of them as null. The Factory spots the qualifier, removes it, and wraps the
 * adapter Moshi would otherwise pick for that type.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import java.lang.reflect.Type

class SkipArrayAdapter<T>(private val adapter: JsonAdapter<T>) : JsonAdapter<T>() {
    @FromJson override fun fromJson(reader: JsonReader): T? {
        // Example: for a @SkipArray field, [] or [1,2] is skipped whole and gives null, while
        // {"a":1} goes on to the wrapped adapter.
        return when (reader.peek()) {
            JsonReader.Token.BEGIN_ARRAY, JsonReader.Token.NULL -> {
                reader.skipValue()
                // null is ok
                null
            }
            else -> adapter.fromJson(reader)
        }
    }

    @ToJson override fun toJson(writer: JsonWriter, value: T?) {
        adapter.toJson(writer, value)
    }

    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Find the @SkipArray annotations, if any. If we don't find any, we don't do anything.
            val skipArrayAnnotations = annotations.filterIsInstance<SkipArray>()

            if (skipArrayAnnotations.isNotEmpty()) {
                // Get the list of annotations minus any @SkipArray
                val nextAnnotations = linkedSetOf<@JvmSuppressWildcards Annotation>()
                nextAnnotations += annotations
                // Removing @SkipArray before calling nextAdapter keeps this factory from matching
                // its own request again.
                nextAnnotations.removeAll { it is SkipArray }

                // nextAdapter searches only the factories after this one; nullSafe lets the
                // wrapped adapter handle null values.
                val nextAdapter = moshi.nextAdapter<Any>(this, type, nextAnnotations).nullSafe()
                return SkipArrayAdapter(nextAdapter)
            }

            // Returning null lets Moshi try its other factories for types without the qualifier.
            return null
        }
    }
}
