package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.adapters.EnumJsonAdapter

/**
 * Enum adapter with a fallback for unknown names: create(type).withUnknownFallback(default).
 */
typealias CustomEnumJsonAdapter<T> = EnumJsonAdapter<T>
