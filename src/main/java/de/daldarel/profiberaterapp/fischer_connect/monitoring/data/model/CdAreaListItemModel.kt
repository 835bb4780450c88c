/*
 * Holds one area entry as read from JSON: its identity, an optional plan reference, three firestop
 * counts and creation and modification audit fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdAreaListItemModel(
    val id: String,
    val name: String,
    val planId: String?,
    val firestopInitial: Int,
    val firestopInstalled: Int,
    val firestopChecked: Int,
    val createdAt: Long,
    val createdBy: String,
    val lastModifiedAt: Long,
    val lastModifiedBy: String
)
