/*
 * Key-value pair whose Key is required and whose Value may be null.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TextListEntry(val Key: String, val Value: String?)
