/*
 * Holds provisioning settings for Moshi to read, where heartbeatInterval and gatewayId are
 * required and name and poi may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
data class ProvisioningConfigurationModel(
    val heartbeatInterval: Int,
    val name: String?,
    val poi: CmcdPlanLocationModel?,
    val gatewayId: String
)
