/*
 * Builds a Moshi String adapter from the shared moshi instance, typed as nullable String.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import de.daldarel.profiberaterapp.util.moshi.moshi

private object NullableStringAdapterProvider : () -> JsonAdapter<String?> {
    /**
     * No qualifier annotations; "unit" is passed as the field name.
     */
    override fun invoke(): JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "unit")
}
