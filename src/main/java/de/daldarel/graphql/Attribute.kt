/*
 * Models an attribute with nullable fields, each wrapping a plain string in its own Parcelable
 * value class.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class Attribute(
    val attributeKey: Key?,
    val attributeName: Name?,
    val technicalName: TechnicalName?,
    val unit: Unit?,
    val valueList: List<Value>?
) {
    @Parcelize
    @JvmInline
    value class Key(val value: String): Parcelable

    @Parcelize
    @JvmInline
    value class Name(val value: String): Parcelable

    @Parcelize
    @JvmInline
    value class TechnicalName(val value: String): Parcelable

    @Parcelize
    @JvmInline
    value class Unit(val value: String): Parcelable

    @Parcelize
    @JvmInline
    value class Value(val value: String): Parcelable
}
