/*
 * Holds one nullable name, and no JSON annotation is applied here.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

class CmcdAreaPayloadModel(
    val name: String?,
)
