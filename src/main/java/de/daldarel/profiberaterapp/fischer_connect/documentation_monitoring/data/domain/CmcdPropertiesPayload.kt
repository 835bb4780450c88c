/*
 * Carries a list of document properties as a single payload object.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

class CmcdPropertiesPayload(
    val properties: List<DocumentProperty>
)
